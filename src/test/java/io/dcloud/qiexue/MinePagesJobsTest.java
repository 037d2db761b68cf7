/*
 * Robolectric tests that drive the profile-area screens against a local test server: addresses,
 * feedback with a picture, QR login confirmation, avatar and nickname, about and update check,
 * teacher comments, messages, and the refusal, empty and expired-login cases. Each test checks
 * both what the screen shows and what the server then returns for the same user. One server serves
 * the whole class, and each test first logs in and keeps the returned token for the `server`
 * helper. Screens are chained the way the app chains them: a click's started Intent is taken from
 * the shadow activity, and the next screen is built from it.
 */
package io.dcloud.qiexue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.qiexue.activity.NewAboutActivity;
import io.dcloud.qiexue.activity.my.NewMyTeacherActivity;
import io.dcloud.qiexue.activity.my.UpdateInfoActivity;
import io.dcloud.qiexue.activity.newmy.EditAddressActivity;
import io.dcloud.qiexue.activity.newmy.NewFeedActivity;
import io.dcloud.qiexue.activity.newmy.NewFeedListActivity;
import io.dcloud.qiexue.activity.newmy.NewInformationActivity;
import io.dcloud.qiexue.activity.newmy.NewInformationListActivity;
import io.dcloud.qiexue.activity.newmy.NewNickActivity;
import io.dcloud.qiexue.activity.zxing.activity.CaptureActivity;
import io.dcloud.qiexue.activity.zxing.activity.ScannerSureActivity;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.activity.newmy.MyAddressActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;


/**
 * Jobs 5.8 - 5.14: addresses, feedback, QR login, profile, about, teachers and messages, run
 * against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePagesJobsTest {
    /**
     * The Robolectric application context, used for logging in and building intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set before every test by `login`, so `server` calls made inside a test always carry a fresh
     * token for 13800000000.
     */
    private String token;

    /**
     * Static, so it runs once before all tests of the class and every test shares the same server.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @Before
    public void login() throws Exception {
        // The tests below expect this user to start with one address, one feedback entry, teacher
        // rows and two message types.
        token = TestServer.login(context, "13800000000");
    }

    /** GET path with the stored token; the parsed answer. */
    private JSONObject server(String path) throws Exception {
        // Sends the stored token. A second login inside a test does not change it.
        return TestServer.get(path, token);
    }

    private static void click(Activity activity, int id) {
        // `performClick` runs the view's listener at once. A missing id gives a
        // NullPointerException here.
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A RecyclerView creates child rows only after a measure and layout pass. This forces one at
     * an exact 1080×4000 size, so `getChildCount` counts the rows that fit, and calling it inside
     * a `waitFor` condition re-lays out on each check.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        // `getChildAt` indexes attached views, and these match adapter positions only because the
        // list is laid out from the top and never scrolled.
        return ((TextView) rv.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static boolean toast(String text) {
        // Written as `text.equals(...)`, so it gives false rather than throwing when no toast has
        // been shown yet.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addEditAndDeleteAddress() throws Exception {
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // The list is loaded asynchronously. The test waits for the single existing address before
        // it adds one.
        TestServer.waitFor(() -> list(list, R.id.recycler_view).getChildCount() == 1);
        click(list, R.id.add_address);
        // `getNextStartedActivity` removes the intent it returns, so each started screen can be
        // read only once.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EditAddressActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent so the editor sees exactly the extras the list passed to
        // it.
        EditAddressActivity add = Robolectric.buildActivity(EditAddressActivity.class, next).setup().get();
        type(add, R.id.edit_name, "李四");
        type(add, R.id.edit_phone, "13700000000");
        type(add, R.id.edit_area, "上海市 浦东新区");
        type(add, R.id.edit_address, "测试路2号");
        click(add, R.id.save);
        // The editor finishes only after saving, so finishing means the server has accepted the
        // address.
        TestServer.waitFor(add::isFinishing);

        // Back on the list, the new address shows.
        MyAddressActivity list2 = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        TestServer.waitFor(() -> list(list2, R.id.recycler_view).getChildCount() == 2);
        RecyclerView rv = list(list2, R.id.recycler_view);
        // Row 1 is the new address. The detail text is the area, a space, then the street: "上海市
        // 浦东新区" + " " + "测试路2号".
        assertEquals("上海市 浦东新区 测试路2号", rowText(rv, 1, R.id.address_detail));

        // Edit it from its row.
        rv.getChildAt(1).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
                shadowOf(list2).getNextStartedActivity()).setup().get();
        // The editor opened from a row is prefilled with that address.
        assertEquals("李四", ((EditText) edit.findViewById(R.id.edit_name)).getText().toString());
        type(edit, R.id.edit_address, "测试路3号");
        click(edit, R.id.save);
        TestServer.waitFor(edit::isFinishing);
        // Index 1 in the server's data matches row 1 of the list.
        JSONObject a = server("/person/my_address").getJSONArray("data").getJSONObject(1);
        assertEquals("测试路3号", a.getString("address"));

        // Delete it.
        rv.getChildAt(1).performClick();
        EditAddressActivity del = Robolectric.buildActivity(EditAddressActivity.class,
                shadowOf(list2).getNextStartedActivity()).setup().get();
        click(del, R.id.delete);
        TestServer.waitFor(del::isFinishing);
        // Back to the single original address.
        assertEquals(1, server("/person/my_address").getJSONArray("data").size());
    }

    /** A picture file in the cache dir, handed back as the result of the picker. */
    private static void pickPicture(Activity activity, int id) throws Exception {
        // The file begins with the PNG signature bytes so it reads as a picture. It is written to
        // the cache dir, which the app can read.
        File file = new File(activity.getCacheDir(), "picked.png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        click(activity, id);
        // The click must have started the picker for a result, otherwise this returns null and the
        // test fails here.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with the file's Uri to the activity's result handler, as a real
        // picker would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void feedbackWithPictureShowsInList() throws Exception {
        NewFeedActivity feed = Robolectric.buildActivity(NewFeedActivity.class).setup().get();
        type(feed, R.id.feed_content, "视频能否倍速播放");
        pickPicture(feed, R.id.feed_img);
        click(feed, R.id.submit);
        TestServer.waitFor(feed::isFinishing);
        // After submitting, the feedback screen starts the feedback list.
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(NewFeedListActivity.class.getName(), next.getComponent().getClassName());

        NewFeedListActivity list = Robolectric.buildActivity(NewFeedListActivity.class, next).setup().get();
        // Two rows: the existing entry plus the new one, which the test expects to come first.
        TestServer.waitFor(() -> list(list, R.id.recycler_view).getChildCount() == 2);
        RecyclerView rv = list(list, R.id.recycler_view);
        assertEquals("视频能否倍速播放", rowText(rv, 0, R.id.feed_content));
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.feed_img).getVisibility());
        // The stored image path contains "/files/", which shows the picture was uploaded and not
        // only kept locally.
        assertTrue(server("/person/f_list").getJSONArray("data").getJSONObject(0).getString("imgs").contains("/files/"));
    }

    @Test
    public void qrScanAndConfirm() {
        // The "result" extra stands in for what the scanner hands over after a scan.
        Intent scanned = new Intent(context, CaptureActivity.class).putExtra("result", "qr-login-42");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanned).setup().get();
        click(capture, R.id.submit);
        TestServer.waitFor(capture::isFinishing);
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(ScannerSureActivity.class.getName(), next.getComponent().getClassName());
        // The scanned text is passed on unchanged as the "code" extra.
        assertEquals("qr-login-42", next.getStringExtra("code"));

        ScannerSureActivity sure = Robolectric.buildActivity(ScannerSureActivity.class, next).setup().get();
        click(sure, R.id.sure);
        TestServer.waitFor(sure::isFinishing);
        assertTrue(toast("登录成功"));
    }

    @Test
    public void avatarAndNicknameReachProfile() throws Exception {
        UpdateInfoActivity info = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();
        // Picking a picture on the avatar row uploads it at once. There is no separate save
        // button.
        pickPicture(info, R.id.avatar_row);
        TestServer.waitToast("修改成功");
        assertTrue(server("/blem/u_list").getJSONArray("list").getJSONObject(0).getString("stu_file").contains("/files/"));

        click(info, R.id.nick_row);
        // The intent is kept so the nickname screen's result can be fed back to this activity
        // later.
        Intent nickIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        NewNickActivity nick = Robolectric.buildActivity(NewNickActivity.class, nickIntent).setup().get();
        type(nick, R.id.edit_nick, "新昵称");
        click(nick, R.id.save);
        TestServer.waitFor(nick::isFinishing);
        assertEquals("新昵称", server("/blem/u_list").getJSONArray("list").getJSONObject(0).getString("nickname"));
        // Activities built one by one do not pass results to each other, so the nickname screen's
        // result intent is delivered by hand.
        shadowOf(info).receiveResult(nickIntent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("新昵称", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void aboutShowsVersionAndChecksUpdate() {
        NewAboutActivity about = Robolectric.buildActivity(NewAboutActivity.class).setup().get();
        // The current version is shown before any server call.
        assertEquals("当前版本 v1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        click(about, R.id.check_update);
        TestServer.waitToast("当前已是最新版本");
        // The version the server reports is shown after the update check.
        assertEquals("v1.0.0", ((TextView) about.findViewById(R.id.new_version)).getText().toString());
    }

    @Test
    public void teacherCommentIsStored() throws Exception {
        NewMyTeacherActivity teachers = Robolectric.buildActivity(NewMyTeacherActivity.class).setup().get();
        TestServer.waitFor(() -> list(teachers, R.id.recycler_view).getChildCount() > 0);
        RecyclerView rv = list(teachers, R.id.recycler_view);
        // An uncommented teacher row offers "评价".
        assertEquals("评价", rowText(rv, 0, R.id.teacher_comment));
        rv.getChildAt(0).findViewById(R.id.teacher_comment).performClick();
        // The comment panel opens inside the same screen, not in a new activity.
        assertEquals(View.VISIBLE, teachers.findViewById(R.id.comment_lin).getVisibility());
        type(teachers, R.id.comment_content, "讲得很清楚");
        click(teachers, R.id.comment_submit);
        TestServer.waitToast("评价成功");
        assertEquals(1, server("/blem/t_list").getJSONArray("data").getJSONObject(0).getIntValue("is_comment"));
        // The row label changes only after the list reloads, so each check lays the list out
        // again.
        TestServer.waitFor(() -> "已评价".equals(rowText(list(teachers, R.id.recycler_view), 0, R.id.teacher_comment)));
        assertEquals(View.GONE, teachers.findViewById(R.id.comment_lin).getVisibility());
    }

    @Test
    public void messagesListedAndRead() throws Exception {
        NewInformationActivity types = Robolectric.buildActivity(NewInformationActivity.class).setup().get();
        // Two message types. Row 1 is course reminders with one unread message.
        TestServer.waitFor(() -> list(types, R.id.recycler_view).getChildCount() == 2);
        RecyclerView rv = list(types, R.id.recycler_view);
        assertEquals("课程提醒", rowText(rv, 1, R.id.info_name));
        assertEquals("1", rowText(rv, 1, R.id.info_num));
        rv.getChildAt(1).performClick();
        Intent next = shadowOf(types).getNextStartedActivity();
        // `getIntExtra` falls back to 0, so a missing extra also fails this check.
        assertEquals(2, next.getIntExtra("type", 0));

        NewInformationListActivity messages = Robolectric.buildActivity(NewInformationListActivity.class, next).setup().get();
        TestServer.waitFor(() -> list(messages, R.id.recycler_view).getChildCount() == 1);
        assertEquals("直播提醒", rowText(list(messages, R.id.recycler_view), 0, R.id.msg_title));
        // Opening the list marks the messages read, so the type's unread count on the server drops
        // to 0.
        assertEquals(0, server("/person/msg_type").getJSONArray("data").getJSONObject(1).getIntValue("num"));
    }

    @Test
    public void expiredLoginServerRefusalsAndEmptyLists() throws Exception {
        // Server refusals (err != 0) show the server's msg and keep the screen open.
        EditAddressActivity add = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        // Saving with every field empty is refused by the server.
        click(add, R.id.save);
        TestServer.waitToast("请填写完整的收货信息");
        // A refused save keeps the editor open.
        assertFalse(add.isFinishing());
        // A code the server never saw as scanned.
        Intent unknown = new Intent(context, ScannerSureActivity.class).putExtra("code", "never-scanned");
        ScannerSureActivity sure = Robolectric.buildActivity(ScannerSureActivity.class, unknown).setup().get();
        click(sure, R.id.sure);
        TestServer.waitToast("二维码已失效");
        assertFalse(sure.isFinishing());

        // A user with no addresses or feedback sees the empty state.
        TestServer.login(context, "13900000000");
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // `net_lin` is the shared empty/error panel.
        TestServer.waitFor(() -> addresses.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        assertEquals("还没有收货地址哦～", ((TextView) addresses.findViewById(R.id.text_one)).getText().toString());
        NewFeedListActivity feeds = Robolectric.buildActivity(NewFeedListActivity.class).setup().get();
        TestServer.waitFor(() -> feeds.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        // The retry button stays hidden for an empty list. It appears only for load failures.
        assertEquals(View.GONE, feeds.findViewById(R.id.retry).getVisibility());

        // An expired token sends the user to log in again, with the server's message.
        SharedPreferencesUtil.getInstance(context).putSP("token", "expired");
        Robolectric.buildActivity(NewInformationActivity.class).setup();
        TestServer.waitToast("登录已过期，请重新登录");
        // Clears the toast record so the second wait cannot pass on the first screen's toast.
        ShadowToast.reset();
        Robolectric.buildActivity(NewMyTeacherActivity.class).setup();
        TestServer.waitToast("登录已过期，请重新登录");
    }
}
