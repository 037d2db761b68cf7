/*
 * Drives the live-class screens under Robolectric against a local test server that is started once
 * for the whole class. Because of that, every test shares the server's tables, and a test that
 * adds a row removes it again in a finally block. Each test logs in by phone number, hosts a
 * fragment or builds an activity, and waits on a view condition. It then taps a control and checks
 * the next started Intent, a toast, or the server's own data read back over HTTP. Title lookups
 * return null when no card matches, and the assertNull checks rely on that.
 */
package io.dcloud.qiexue;

import static io.dcloud.qiexue.TestServer.host;
import static io.dcloud.qiexue.TestServer.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.bokecc.vod.data.HuodeVideoInfo;
import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.qiexue.activity.newlivestreaming.NewLiveOpenClassActivity;
import io.dcloud.qiexue.activity.newlivestreaming.NewPlaybackCourseListActivity;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.fragment.newliveopen.NewLookBackFragment;
import io.dcloud.qiexue.fragment.newlivestreaming.NewLiveFragment;
import io.dcloud.qiexue.fragment.newlivestreaming.NewPlaybackCourseFragment;
import io.dcloud.qiexue.fragment.newlivestreaming.NewPlaybackTimeFragment;
import io.dcloud.qiexue.presenter.NewPresenter.NewLivePresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /**
     * Runs once before any test; the server holds the data every screen loads and stays up until
     * down() stops it after the last test.
     */
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    @AfterClass
    public static void down() {
        TestServer.stop();
    }

    /**
     * The Robolectric application, used for login and for reading the values the screens write
     * through SharedPreferencesUtil.
     */
    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lays the screen out, then returns the nested cards of a day-grouped list. */
    private static List<View> cards(FragmentActivity a, int listId) {
        return TestServer.cards(a, a.getWindow().getDecorView(), listId);
    }

    /**
     * Searches the whole window for a card of the given list with that title; a null result is how
     * the tests check that an item is not listed.
     */
    private static View card(FragmentActivity a, int listId, String title) {
        return TestServer.card(a, a.getWindow().getDecorView(), listId, title);
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the view
     * has no such id, so a missing field fails loudly instead of reading as empty.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the live list straight from the server, not through the app, so a booking made by a
     * tap can be checked where it was stored. The call is synchronous, posts rule=1 as form data
     * with the token in the Authorization header, and returns data.list of the JSON answer.
     */
    private static JSONArray liveNot(String token) throws Exception {
        Request request = new Request.Builder().url(TestServer.server.baseUrl() + "/newclass/live_not")
                .header("Authorization", token).post(new FormBody.Builder().add("rule", "1").build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JSON.parseObject(body).getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void liveTabListsUpcomingLivesAndBooks() throws Exception {
        String token = TestServer.login(ctx(), "13800000000");
        FragmentActivity a = host(new NewLiveFragment()).get();
        // Waits for two things that load separately: the bookable card in the live list and the
        // replay count in the by-time tab label, so the counts asserted below are final.
        TestServer.waitFor(() -> card(a, R.id.live_recycler_view, "施工进度控制") != null
                && text(a.getWindow().getDecorView(), R.id.live_tab_time).equals("按时间回放(1)"));
        // ongoing, booked and bookable lives of bought projects; the ended one is not listed
        assertNotNull(card(a, R.id.live_recycler_view, "地基与基础工程"));
        assertEquals("已预约", text(card(a, R.id.live_recycler_view, "主体结构工程"), R.id.state_text));
        assertNull(card(a, R.id.live_recycler_view, "施工测量"));
        assertEquals("2场待开播 · 1节可回看", text(a.getWindow().getDecorView(), R.id.live_open_num));

        View bookable = card(a, R.id.live_recycler_view, "施工进度控制");
        assertEquals("预约", text(bookable, R.id.state_text));
        // Tapping the state text of a bookable card books it; the toast only shows the app's side,
        // so the server list is read next.
        bookable.findViewById(R.id.state_text).performClick();
        TestServer.waitToast("预约成功,请注意开播提醒");
        JSONObject booked = null;
        // Live 804 is the card just booked; if it appeared more than once the last match would
        // win, and is_msg is expected to read 1 after the booking.
        for (Object o : liveNot(token)) {
            if (((JSONObject) o).getIntValue("live_id") == 804) booked = (JSONObject) o;
        }
        assertEquals(1, booked.getIntValue("is_msg"));
    }

    @Test
    public void enteringLiveRoomOpensLiveScreen() throws Exception {
        TestServer.login(ctx(), "13800000000");
        FragmentActivity a = host(new NewLiveFragment()).get();
        TestServer.waitFor(() -> card(a, R.id.live_recycler_view, "地基与基础工程") != null);
        View live = card(a, R.id.live_recycler_view, "地基与基础工程");
        assertEquals("正在直播", text(live, R.id.state_text));
        // The tap target here is R.id.state, not the state text that booking uses.
        live.findViewById(R.id.state).performClick();
        Intent started = nextStarted(a);
        assertEquals(LivePlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("地基与基础工程", started.getStringExtra("class_type"));
        // Entering also writes this live's room id into SharedPreferencesUtil under liveroomid.
        assertEquals("ROOM801", SharedPreferencesUtil.getInstance(ctx()).getSP("liveroomid"));
    }

    @Test
    public void stoppedLivePresenterReportsNothing() throws Exception {
        String token = TestServer.login(ctx(), "13800000000");
        // One-slot array so the anonymous subclass can bump a counter from inside its overrides;
        // any success or failure callback counts.
        int[] calls = new int[1];
        // The fragment is never attached to an activity; it only stands as the view the presenter
        // reports to.
        NewLivePresenter presenter = new NewLivePresenter(new NewLiveFragment() {
            @Override
            public void onScuess(Object msg) {
                calls[0]++;
            }

            @Override
            public void onFaile(String msg) {
                calls[0]++;
            }
        });
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", token);
        Map<String, Object> body = new HashMap<>();
        // Integer 1 here, whereas liveNot sends the same rule as a form string.
        body.put("rule", 1);
        // two lists asked for at once, then the screen stops the presenter
        presenter.update(header, body);
        presenter.openclass(header, body);
        presenter.stop();
        // Two settle calls, one per request issued, give both answers their turn before the count
        // is checked; zero then shows stop() kept either from reaching the fragment.
        TestServer.settle();
        TestServer.settle();
        assertEquals(0, calls[0]);
    }

    @Test
    public void openClassesFromLiveTab() throws Exception {
        TestServer.login(ctx(), "13800000000");
        FragmentActivity tab = host(new NewLiveFragment()).get();
        tab.findViewById(R.id.live_open).performClick();
        Intent started = nextStarted(tab);
        assertEquals(NewLiveOpenClassActivity.class.getName(), started.getComponent().getClassName());

        // Builds the open-class screen from the very Intent the tab started, so whatever extras
        // the tab passed reach it as they would on a device.
        NewLiveOpenClassActivity a = Robolectric.buildActivity(NewLiveOpenClassActivity.class, started).setup().get();
        TestServer.waitFor(() -> card(a, R.id.course_record_recycler_view, "二建真题精讲") != null);
        assertNotNull(card(a, R.id.course_record_recycler_view, "一建备考全攻略"));
        // One class is expected in the list and one is not, so both sides of the list's selection
        // rule are checked.
        assertNull(card(a, R.id.course_record_recycler_view, "消防工程师考试介绍"));
    }

    @Test
    public void lookBackRowOpensPlayer() throws Exception {
        TestServer.login(ctx(), "13800000000");
        NewLiveOpenClassActivity a = Robolectric.buildActivity(NewLiveOpenClassActivity.class).setup().get();
        // tv_xiaozu switches the screen to its look-back page, whose fragment may not be added
        // yet, so lookBack is rechecked inside the wait.
        a.findViewById(R.id.tv_xiaozu).performClick();
        TestServer.waitFor(() -> lookBack(a) != null
                && TestServer.card(a, lookBack(a).getView(), R.id.course_record_recycler_view, "新教材变化解读") != null);
        // Cards are searched inside the look-back fragment's view, not the whole window, so a
        // same-titled card on another page cannot match.
        View row = TestServer.card(a, lookBack(a).getView(), R.id.course_record_recycler_view, "新教材变化解读");
        row.findViewById(R.id.re_no).performClick();
        Intent started = nextStarted(a);
        assertEquals(NewSpeedPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("REV813", started.getStringExtra("videoId"));
        // the replay has no watch record (rect []): its own length, from 0
        List<HuodeVideoInfo> videos = started.getParcelableArrayListExtra("videoDatas");
        assertEquals(1, videos.size());
        assertEquals("3600", videos.get(0).getVideoTime());
        assertEquals("0", videos.get(0).getStrTimes());
        // a record that has no total yet (0) keeps the replay's own length
        JsonObject record = JsonParser.parseString("{uid:1,cord_typ:2,cord_s_id:40,cord_cid:813,cord_lecture_at:600,cord_total_at:0}").getAsJsonObject();
        // The record matches this replay by cord_cid 813 and has 600 watched with a total of 0;
        // with the replay's 3600 kept as length, the player is expected to start at 17.
        TestServer.table("records").add(record);
        try {
            row.findViewById(R.id.re_no).performClick();
            List<HuodeVideoInfo> again = nextStarted(a).getParcelableArrayListExtra("videoDatas");
            assertEquals("3600", again.get(0).getVideoTime());
            assertEquals("17", again.get(0).getStrTimes());
        } finally {
            // Removed in finally because the tables live for the whole class; a leftover record
            // would change the start point for later tests.
            TestServer.table("records").remove(record);
        }
    }

    /**
     * Returns the first NewLookBackFragment that is still added, or null; isAdded skips instances
     * the manager lists but that are no longer added.
     */
    private static Fragment lookBack(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewLookBackFragment && f.isAdded()) return f;
        }
        return null;
    }

    @Test
    public void playbackByTimeOpensPlayer() throws Exception {
        TestServer.login(ctx(), "13800000000");
        FragmentActivity a = host(new NewLiveFragment()).get();
        // Switches the live tab to its by-time replay list, which holds the ended live that the
        // live list leaves out.
        a.findViewById(R.id.live_tab_time).performClick();
        TestServer.waitFor(() -> card(a, R.id.course_record_recycler_view, "施工测量") != null);
        View row = card(a, R.id.course_record_recycler_view, "施工测量");
        assertEquals("点击观看", text(row, R.id.state_text));
        row.findViewById(R.id.state_text).performClick();
        Intent started = nextStarted(a);
        assertEquals(NewSpeedPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("REV803", started.getStringExtra("videoId"));
        // -1 as the default tells a missing time extra apart from a real start of 0; 1200 is the
        // start this replay should open at.
        assertEquals(1200, started.getIntExtra("time", -1));
    }

    @Test
    public void playbackByCourseOpensCourseList() throws Exception {
        TestServer.login(ctx(), "13800000000");
        // beside its CC replay, the course holds a Polyv one
        JsonObject polyv = JsonParser.parseString("{live_id:816,live_s_id:35,pid:3,open:0,live_courseware:'测量答疑课',"
                + "live_platform:2,live_viewurl:'https://live.example/watch/7654321?a=1',live_revideo_id:'PLV816',"
                + "live_bao_app_id:'APP816',live_bao_app_secret:'SECRET816',live_bao_user_id:'USER816',live_duration:3600,"
                + "years:2024,live_lat:" + (System.currentTimeMillis() / 1000 - 86400) + "}").getAsJsonObject();
        // live_lat is one day before now, in seconds, so the row is a past live and counts as a
        // replay; live_s_id 35 places it in the course whose id the tap stores as courseId.
        TestServer.table("lives").add(polyv);
        // The added row is removed even when an assertion inside playbackByCourse fails.
        try {
            playbackByCourse();
        } finally {
            TestServer.table("lives").remove(polyv);
        }
    }

    /**
     * Shared body of the by-course test, run while the extra replay row is in the lives table.
     */
    private void playbackByCourse() throws Exception {
        FragmentActivity a = host(new NewLiveFragment()).get();
        a.findViewById(R.id.live_tab_course).performClick();
        // Holder for the matching course card, set from inside the wait lambda; the scan reruns on
        // every check and keeps the last card with that title.
        final View[] course = new View[1];
        TestServer.waitFor(() -> {
            for (View v : cards(a, R.id.course_record_recycler_view)) {
                if (text(v, R.id.collect_course_titie).equals("2024建筑实务直播班")) course[0] = v;
            }
            return course[0] != null;
        });
        course[0].performClick();
        Intent started = nextStarted(a);
        assertEquals(NewPlaybackCourseListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("35", SharedPreferencesUtil.getInstance(ctx()).getSP("courseId"));

        // the course's replays, titled with the course; a tapped replay plays from its record
        FragmentActivity list = Robolectric.buildActivity(NewPlaybackCourseListActivity.class, started).setup().get();
        TestServer.waitFor(() -> TestServer.find(list, "施工测量") != null);
        assertEquals("一级建造师", text(list.getWindow().getDecorView(), R.id.copy_sow_catalogue_title));
        TestServer.row(TestServer.find(list, "施工测量")).performClick();
        Intent play = nextStarted(list);
        assertEquals(NewSpeedPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("REV803", play.getStringExtra("videoId"));
        assertEquals(1200, play.getIntExtra("time", -1));
        List<HuodeVideoInfo> playlist = play.getParcelableArrayListExtra("videoDatas");
        // Only the tapped replay goes into the playlist, although the course now holds two.
        assertEquals(1, playlist.size());

        // the Polyv replay opens the Polyv playback of its channel and video
        TestServer.row(TestServer.find(list, "测量答疑课")).performClick();
        Intent polyvPlay = nextStarted(list);
        assertEquals(PLVLCCloudClassActivity.class.getName(), polyvPlay.getComponent().getClassName());
        // channelId is the number after the last slash of live_viewurl with the query dropped,
        // 7654321 here; vid comes from live_revideo_id.
        assertEquals("7654321", polyvPlay.getStringExtra("channelId"));
        assertEquals("PLV816", polyvPlay.getStringExtra("vid"));
    }

    @Test
    public void expiredTokenAsksForLogin() throws Exception {
        TestServer.login(ctx(), "13800000000");
        // Login stores a session first, then the token alone is replaced with one the server
        // rejects.
        SharedPreferencesUtil.getInstance(ctx()).putSP("token", "expired");
        FragmentActivity a = host(new NewLiveFragment()).get();
        TestServer.waitToast("登录已过期，请重新登录");
        // On the expired answer no adapter is ever set on the live list.
        assertNull(((RecyclerView) a.findViewById(R.id.live_recycler_view)).getAdapter());
    }

    @Test
    public void userWithoutPurchasesGetsEmptyListsAndCourseError() throws Exception {
        // This number belongs to a student with no purchases.
        TestServer.login(ctx(), "13900000000");
        FragmentActivity a = host(new NewLiveFragment()).get();
        TestServer.waitFor(() -> a.findViewById(R.id.live_empty).isShown());
        TestServer.waitToast("请先完善身份信息");

        // Each list is hosted in its own activity, so the checks cannot see each other's views.
        FragmentActivity back = host(new NewLookBackFragment()).get();
        TestServer.waitFor(() -> back.findViewById(R.id.course_record_empty_rl).isShown());
        assertEquals("暂无回看哦～", text(back.getWindow().getDecorView(), R.id.course_record_empty_text));

        FragmentActivity time = host(new NewPlaybackTimeFragment()).get();
        TestServer.waitFor(() -> time.findViewById(R.id.course_record_empty_rl).isShown());

        // /newclass/curr_back answers err 1 for a student who bought nothing
        FragmentActivity course = host(new NewPlaybackCourseFragment()).get();
        TestServer.waitFor(() -> course.findViewById(R.id.net_lin).isShown());
        assertEquals("数据加载失败", text(course.getWindow().getDecorView(), R.id.text_one));
        // Unlike the empty lists above, the failed course list shows a retry control.
        assertTrue(course.findViewById(R.id.retry).isShown());
    }
}
