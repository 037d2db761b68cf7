/*
 * Robolectric tests for the lesson player, handouts and PDF/web viewers, collected courses and the
 * download centre, run against the shared test server. Each test logs in itself with one of two
 * phone numbers, and the server is started once for the class and stopped after it. Player tests
 * start `NewSpeedPlayActivity` with the extras the lesson catalogue would send, built by
 * `playerIntent` from two `lesson` entries. Time is advanced by idling the main looper, which runs
 * the player's timers and the pending layout passes. Server state is checked by substring matches
 * on raw response bodies.
 */
package io.dcloud.qiexue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.bokecc.vod.data.HuodeVideoInfo;
import com.bokecc.vod.download.DownloadController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import io.dcloud.qiexue.activity.WebViewActivity;
import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.activity.jiangyi.JiangYiActivity;
import io.dcloud.qiexue.activity.jiangyi.NewJiangYiActivity;
import io.dcloud.qiexue.activity.jiangyi.ShowPdfActivity;
import io.dcloud.qiexue.activity.newcourse.NewCollectCourseActiity;
import io.dcloud.qiexue.activity.newcourse.NewCollectCourseListActivity;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.fragment.newcourse.NewCourseFragment;
import io.dcloud.qiexue.model.ApiServiceManager;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    /**
     * The Robolectric application, used for intents and logins.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    /**
     * Checks a substring of the raw body, so a match depends on the exact JSON text, e.g.
     * "\"coll_sid\":502" with no spaces. Checked exceptions are wrapped so the method can be
     * called inside `waitFor` lambdas.
     */
    private static boolean serverHas(String path, String token, String text) {
        try {
            return TestServer.body(path, token).contains(text);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static HuodeVideoInfo lesson(int playId, String name, int duration) {
        // The arguments are the name, the video id, the duration as text and two empty strings.
        // For lesson(502, …, 2400) this gives video id "VID502", duration "2400" and cid "502".
        HuodeVideoInfo info = new HuodeVideoInfo(name, "VID" + playId, duration + "", "", "");
        info.setCid(playId + "");
        info.setSid("12");
        // Starts the lesson with no watched time.
        info.setStrTimes("0");
        return info;
    }

    /** The player as the lesson catalogue starts it, on lesson 502 of subject 12, with 501 next. */
    private Intent playerIntent() {
        // Lesson 502 is first and is the one playing. Lesson 501 at index 1 is the one the tests
        // switch to.
        ArrayList<HuodeVideoInfo> list = new ArrayList<>();
        list.add(lesson(502, "第二章 财务分析", 2400));
        list.add(lesson(501, "第一章 资金时间价值", 1800));
        Intent intent = new Intent(app, NewSpeedPlayActivity.class);
        // The video id, title and cid match the first list entry.
        intent.putExtra("videoId", "VID502");
        intent.putExtra("videoTitle", "第二章 财务分析");
        intent.putExtra("tag", "1");
        intent.putExtra("title", "建设工程经济");
        intent.putExtra("cid", "502");
        intent.putExtra("sid", "12");
        intent.putExtra("type", 1);
        // `is_coll` 0 starts the lesson as not collected, so the button reads "收藏".
        intent.putExtra("is_coll", 0);
        intent.putExtra("time", 0);
        intent.putParcelableArrayListExtra("videoDatas", list);
        return intent;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets layout run so that list rows exist. */
    private static void layout() {
        // Advances the main looper clock by 100 ms and runs what falls due, including posted
        // layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void playerShowsLessonAndCollectsAndUncollects() throws Exception {
        String token = TestServer.login(app, "13900000000");
        NewSpeedPlayActivity a = Robolectric.buildActivity(NewSpeedPlayActivity.class, playerIntent()).setup().get();
        assertEquals("第二章 财务分析", text(a, R.id.speed_play_video_title));
        assertEquals("建设工程经济", text(a, R.id.toolbar_title));
        // One row per lesson in `videoDatas`.
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.speed_play_list)).getChildCount());

        a.findViewById(R.id.speed_play_coll).performClick();
        // Collecting waits for the server reply before the label changes.
        TestServer.waitFor(() -> text(a, R.id.speed_play_coll).equals("已收藏"));
        assertTrue(serverHas("/person/co_list?course_id=12", token, "\"coll_sid\":502"));

        a.findViewById(R.id.speed_play_coll).performClick();
        // Uncollecting changes the label at once, without waiting for the server. Only the server
        // side is waited for.
        assertEquals("收藏", text(a, R.id.speed_play_coll));
        TestServer.waitFor(() -> !serverHas("/person/co_list?course_id=12", token, "\"coll_sid\":502"));
    }

    @Test
    public void leavingOrSwitchingLessonsRecordsProgress() throws Exception {
        String token = TestServer.login(app, "13900000000");
        ActivityController<NewSpeedPlayActivity> c = Robolectric.buildActivity(NewSpeedPlayActivity.class, playerIntent()).setup();
        NewSpeedPlayActivity a = c.get();
        // Selects the 2.0X playback rate.
        a.findViewById(R.id.speed_play_speed_2).performClick();
        // Thirty seconds of looper time, which the player counts at the selected rate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Switching to the next lesson records 60 s (30 s at 2.0X) of lesson 502.
        ((LinearLayout) a.findViewById(R.id.speed_play_list)).getChildAt(1).performClick();
        assertEquals("第一章 资金时间价值", text(a, R.id.speed_play_video_title));
        // The record list is read by substring, so this waits until lesson 502's 60 s appears.
        TestServer.waitFor(() -> serverHas("/newclass/record_list?page=1&count=20", token, "\"cord_lecture_at\":60"));

        // Fifty seconds on lesson 501. The expected 100 below is 50 s × 2.0, so the rate carries
        // over to the next lesson.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        // Pausing the activity records the current lesson's progress.
        c.pause();
        TestServer.waitFor(() -> serverHas("/newclass/record_list?page=1&count=20", token, "\"cord_lecture_at\":100"));
        String list = TestServer.body("/newclass/record_list?page=1&count=20", token);
        // Switching and pausing produced separate records for both lessons.
        assertTrue(list.contains("\"cord_cid\":501") && list.contains("\"cord_cid\":502"));
    }

    @Test
    public void playerErrors() throws Exception {
        // A lesson the server does not know: its message is shown and the button stays.
        TestServer.login(app, "13900000000");
        Intent intent = playerIntent();
        // A lesson id the server does not know, so collecting is refused.
        intent.putExtra("cid", "9999");
        NewSpeedPlayActivity a = Robolectric.buildActivity(NewSpeedPlayActivity.class, intent).setup().get();
        a.findViewById(R.id.speed_play_coll).performClick();
        TestServer.waitToast("课程不存在");
        assertEquals("收藏", text(a, R.id.speed_play_coll));

        // Expired login: the message is shown, nothing is collected.
        SharedPreferencesUtil.getInstance(app).putSP("token", "gone");
        NewSpeedPlayActivity b = Robolectric.buildActivity(NewSpeedPlayActivity.class, playerIntent()).setup().get();
        b.findViewById(R.id.speed_play_coll).performClick();
        TestServer.waitToast("登录已过期，请重新登录");
        assertEquals("收藏", text(b, R.id.speed_play_coll));
    }

    @Test
    public void handoutsFromCourseListOpenAndDeleteListeningRecord() throws Exception {
        String token = TestServer.login(app, "13800000000");
        // The course tab fragment is hosted in an activity by the test helper.
        FragmentActivity tab = TestServer.host(new NewCourseFragment()).get();
        // Waits until the "last studied" banner has loaded.
        TestServer.waitFor(() -> TestServer.find(tab, "上次学习") != null);
        // the "last studied" banner keeps its record; a course row's link opens its handouts
        TestServer.row(TestServer.find(tab, "上次学习")).findViewById(R.id.course_rl).performClick();
        // Takes the banner's started intent off the queue, so the next call returns the handout
        // screen's intent.
        TestServer.nextStarted(tab);
        TestServer.row(TestServer.find(tab, "2024建设工程经济")).findViewById(R.id.course_item_left_text).performClick();
        Intent intent = TestServer.nextStarted(tab);
        assertEquals(JiangYiActivity.class.getName(), intent.getComponent().getClassName());
        JiangYiActivity a = Robolectric.buildActivity(JiangYiActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.jiang_yi_list);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("建设工程经济讲义.pdf", list.getAdapter().getItem(0));
        // Clicks position 0 with no view and id 0. This is enough for the item listener to open
        // the viewer.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowPdfActivity.class.getName(), started.getComponent().getClassName());
        // The viewer gets the handout's URL from the server data.
        assertEquals("https://class.example/handout/12.pdf", started.getStringExtra("url"));

        ShowPdfActivity pdf = Robolectric.buildActivity(ShowPdfActivity.class, started).setup().get();
        assertEquals("建设工程经济讲义.pdf", text(pdf, R.id.toolbar_title));
        // Accepts either outcome of loading: the file name shown, or the page view made visible.
        TestServer.waitFor(() -> text(pdf, R.id.show_pdf_file).contains("12.pdf")
                || pdf.findViewById(R.id.show_pdf_page).getVisibility() == View.VISIBLE);

        // A web page opens in the WebView with its name as title.
        Intent web = new Intent(app, WebViewActivity.class).putExtra("url", "https://contract.example/a.html").putExtra("name", "协议");
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("协议", text(w, R.id.toolbar_title));
        // The WebView shadow records the URL passed to it.
        assertEquals("https://contract.example/a.html", shadowOf((android.webkit.WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());

        // deleting the listening record of the banner
        assertEquals("删除听课记录", text(a, R.id.toolbar_right_test));
        a.findViewById(R.id.toolbar_right_test).performClick();
        TestServer.waitToast("删除成功");
        // The record list total after deletion is expected to be 2.
        assertEquals(2, TestServer.get("/newclass/record_list?page=1&count=20", token).getJSONObject("data").getIntValue("total"));
    }

    @Test
    public void handoutErrorsAndEmptyStates() throws Exception {
        TestServer.login(app, "13800000000");
        // A subject without handouts shows the empty state.
        NewJiangYiActivity a = Robolectric.buildActivity(NewJiangYiActivity.class,
                new Intent(app, NewJiangYiActivity.class).putExtra("sid", "35")).setup().get();
        TestServer.waitFor(() -> a.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        assertEquals("暂无讲义", text(a, R.id.text_one));

        // The server out of reach: the error panel, with retry.
        System.setProperty(ApiServiceManager.SERVER_SETTING, "http://127.0.0.1:1");
        try {
            JiangYiActivity b = Robolectric.buildActivity(JiangYiActivity.class).setup().get();
            TestServer.waitFor(() -> text(b, R.id.text_one).equals("数据加载失败"));
            assertEquals(View.VISIBLE, b.findViewById(R.id.retry).getVisibility());
        } finally {
            // Restored in `finally` so later steps and tests reach the test server even if the
            // wait above fails.
            System.setProperty(ApiServiceManager.SERVER_SETTING, TestServer.server.baseUrl());
        }

        // A handout file the server does not have: the PDF viewer shows the error panel.
        ShowPdfActivity pdf = Robolectric.buildActivity(ShowPdfActivity.class,
                new Intent(app, ShowPdfActivity.class).putExtra("url", "https://class.example/none.pdf").putExtra("name", "")).setup().get();
        assertEquals("none.pdf", text(pdf, R.id.toolbar_title));
        // The server has no such file, so the viewer shows the error panel.
        TestServer.waitFor(() -> pdf.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
    }

    @Test
    public void collectedClassesListEditAndDelete() throws Exception {
        String token = TestServer.login(app, "13800000000");
        NewCollectCourseActiity a = Robolectric.buildActivity(NewCollectCourseActiity.class).setup().get();
        RecyclerView groups = a.findViewById(R.id.collect_course_recycler_view);
        // Each check lays out first, because rows exist only after a layout pass.
        TestServer.waitFor(() -> {
            layout();
            return groups.getChildCount() == 1;
        });
        ViewGroup group = (ViewGroup) groups.getChildAt(0);
        // Each group row holds its own nested list of courses, which needs a layout pass of its
        // own.
        RecyclerView courses = group.findViewById(R.id.collect_course_group_list);
        layout();
        courses.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(NewCollectCourseListActivity.class.getName(), started.getComponent().getClassName());
        // The collected course's subject id is passed as the string "12".
        assertEquals("12", started.getStringExtra("coll_id"));

        NewCollectCourseListActivity l = Robolectric.buildActivity(NewCollectCourseListActivity.class, started).setup().get();
        RecyclerView lessons = l.findViewById(R.id.collect_course_list_recycler_view);
        TestServer.waitFor(() -> {
            layout();
            return lessons.getChildCount() == 1;
        });
        // The screen loads its list twice (initD and onResume); a later reply replaces the adapter
        // and leaves edit mode, so both are let in first.
        TestServer.settle();
        // Enters edit mode, where a row click selects the row instead of opening it.
        l.findViewById(R.id.toolbar_right_test).performClick();
        layout();
        lessons.getChildAt(0).performClick();
        // The delete button shows the number of selected rows.
        assertEquals("删除(1)", text(l, R.id.collect_course_list_rl_alltext));
        l.findViewById(R.id.collect_course_list_rl_alltext).performClick();
        // Deleting the only lesson switches the screen to its empty state at once.
        assertEquals("还没有收藏课程哦～", text(l, R.id.text_one));
        // The server's list for course 12 is then empty.
        TestServer.waitFor(() -> serverHas("/person/co_list?course_id=12", token, "\"data\":[]"));
    }

    @Test
    public void collectedClassesEmptyAndExpired() throws Exception {
        TestServer.login(app, "13900000000");
        NewCollectCourseActiity a = Robolectric.buildActivity(NewCollectCourseActiity.class).setup().get();
        TestServer.waitFor(() -> a.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        assertEquals("还没有收藏课程哦～", text(a, R.id.text_one));
        // In this empty state the retry button leads to the course tab of the home screen.
        a.findViewById(R.id.retry).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Tab 2, with the default of 0 if the extra is missing.
        assertEquals(2, home.getIntExtra("tab", 0));

        SharedPreferencesUtil.getInstance(app).putSP("token", "gone");
        Robolectric.buildActivity(NewCollectCourseActiity.class).setup();
        TestServer.waitToast("登录已过期，请重新登录");
    }

    @Test
    public void downloadCentreShowsDownloadedList() throws Exception {
        TestServer.login(app, "13900000000");
        // The downloaded list is static and shared across tests, so it is cleared before this test
        // fills it.
        DownloadController.downloadedList.clear();
        NewSpeedPlayActivity a = Robolectric.buildActivity(NewSpeedPlayActivity.class, playerIntent()).setup().get();
        // The download click is expected to add the current lesson to the downloaded list.
        a.findViewById(R.id.speed_play_download).performClick();
        a.findViewById(R.id.speed_play_download_center).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.speed_play_download_panel).getVisibility());
        ViewGroup pager = a.findViewById(R.id.speed_play_download_pager);
        // The download pager's rows appear only after layout, so each check lays out first.
        TestServer.waitFor(() -> {
            layout();
            return pager.findViewById(R.id.collect_course_list_text) != null;
        });
        assertEquals("第二章 财务分析", ((TextView) pager.findViewById(R.id.collect_course_list_text)).getText().toString());

        // A downloaded lesson plays from the local file.
        ((View) pager.findViewById(R.id.collect_course_list_text).getParent().getParent()).performClick();
        Intent local = shadowOf(a).getNextStartedActivity();
        // A lesson opened from the download centre is flagged to play from its local file.
        assertTrue(local.getBooleanExtra("isLocalPlay", false));
        NewSpeedPlayActivity p = Robolectric.buildActivity(NewSpeedPlayActivity.class, local).setup().get();
        assertEquals("第二章 财务分析", text(p, R.id.speed_play_video_title));
        assertTrue(text(p, R.id.speed_play_video_state).contains("本地文件"));

        // Edit, select all, delete empties the download list.
        a.findViewById(R.id.speed_play_download_edit).performClick();
        a.findViewById(R.id.speed_play_download_all).performClick();
        a.findViewById(R.id.speed_play_download_delete).performClick();
        assertTrue(DownloadController.downloadedList.isEmpty());
        // The edit button is expected to be hidden once the download list is empty.
        assertFalse(a.findViewById(R.id.speed_play_download_edit).getVisibility() == View.VISIBLE);
    }
}
