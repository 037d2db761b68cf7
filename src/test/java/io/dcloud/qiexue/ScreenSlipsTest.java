/*
 * Robolectric tests that drive course, live, past-paper, order and collection screens against
 * TestServer and check the values each screen shows or sends. Several tests edit the server's
 * tables ("records", "colls", "papers") through table() and put the rows back in finally, so later
 * tests see the original data. unreachable() points the app at a closed loopback port for one
 * step, to make requests fail. field() reaches SmartRefreshLayout's private listeners and its
 * noMoreData flag, so a test can start a pull or a load-more as a gesture would. afterPull()
 * advances the main looper so delayed work runs.
 */
package io.dcloud.qiexue;

import static io.dcloud.qiexue.TestServer.addReplay815;
import static io.dcloud.qiexue.TestServer.find;
import static io.dcloud.qiexue.TestServer.host;
import static io.dcloud.qiexue.TestServer.layout;
import static io.dcloud.qiexue.TestServer.nextStarted;
import static io.dcloud.qiexue.TestServer.row;
import static io.dcloud.qiexue.TestServer.settle;
import static io.dcloud.qiexue.TestServer.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.bokecc.vod.data.HuodeVideoInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import io.dcloud.qiexue.activity.newcourse.NewCollectCourseListActivity;
import io.dcloud.qiexue.activity.newcourse.NewCopySowCatalogueActivity;
import io.dcloud.qiexue.activity.newcourse.NewCourseRecordActivity;
import io.dcloud.qiexue.activity.newdoexeces.PreviousPastActivity;
import io.dcloud.qiexue.activity.newlogin.NewInterestedActivity;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.bean.newcourse.CourseLiveBean;
import io.dcloud.qiexue.bean.newlive.LiveVideoBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseTrackBean;
import io.dcloud.qiexue.fragment.newcourse.NewCourseHistoryFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseTrackFragment;
import io.dcloud.qiexue.fragment.newcourse.NewLiveLessonFragment;
import io.dcloud.qiexue.fragment.newcourse.NewLiveStreamingFragment;
import io.dcloud.qiexue.fragment.newmy.NewCollClassFragment;
import io.dcloud.qiexue.fragment.newmy.NewOrderFragment;
import io.dcloud.qiexue.model.ApiServiceManager;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Candidate slips of the activity and fragment files, each driven through its real screen against
 * the server replacement: a screen that shows or sends a wrong value fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSlipsTest {

    /**
     * Starts the shared server once, before the first test of the class.
     */
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /**
     * Stops the server after the last test of the class.
     */
    @AfterClass
    public static void down() {
        TestServer.stop();
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** How many shown TextViews contain s. */
    private static int count(View v, String s) {
        // Uses contains rather than equals and adds up over all descendants, so a record shown
        // twice counts as 2.
        int n = v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(s) ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), s);
        }
        return n;
    }

    /**
     * Lets the lambdas passed to unreachable throw checked exceptions, which Runnable does not
     * allow.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Points the app at a loopback port where nothing listens, runs r, then back at the server. */
    private static void unreachable(Step r) throws Exception {
        // Binding port 0 gets a free port from the system; the socket closes when the try block
        // ends, so connections to that port are refused.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Requests made inside r go to the closed port and fail to connect.
        System.setProperty(ApiServiceManager.SERVER_SETTING, "http://127.0.0.1:" + port);
        try {
            r.run();
        } finally {
            // The address is restored in finally, so an exception in r cannot leave later steps
            // pointed at the closed port.
            System.setProperty(ApiServiceManager.SERVER_SETTING, TestServer.server.baseUrl());
        }
    }

    /** The layout's listener or flag named name (a pull or a load-more as the user would start it). */
    private static Object field(SmartRefreshLayout l, String name) throws Exception {
        // getDeclaredField looks only at SmartRefreshLayout itself, and setAccessible is needed
        // because the field is private; a name not declared there throws NoSuchFieldException.
        Field f = SmartRefreshLayout.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(l);
    }

    /** Lets a pull's delayed work run and its reply arrive. */
    private static void afterPull() throws InterruptedException {
        // Advances Robolectric's main-looper clock by 3 seconds, so work the pull posts with a
        // delay runs; settle() then lets its reply arrive.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        settle();
    }

    /** Interest list: a list that arrives after the screen has closed is dropped, with no error toast. */
    @Test
    public void interestListAfterScreenClosedIsDropped() throws Exception {
        // The screen is created and destroyed at once, so its list request is still in flight when
        // the screen closes.
        Robolectric.buildActivity(NewInterestedActivity.class, new Intent(ctx(), NewInterestedActivity.class).putExtra("type", 1)).create().destroy();
        settle();
        // Robolectric resets toasts between tests, so any toast here could only come from the late
        // reply.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Study track: showing the tab and coming back to the screen must not repeat the records. */
    @Test
    public void trackListKeepsEachRecordOnce() throws Exception {
        TestServer.login(ctx(), "13800000000");
        ActivityController<NewCourseRecordActivity> c = Robolectric.buildActivity(NewCourseRecordActivity.class).setup();
        NewCourseRecordActivity a = c.get();
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.record_pager)).setCurrentItem(1);
        // The track fragment is found among the activity's fragments; get() throws if there is
        // none.
        View track = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewCourseTrackFragment).findFirst().get().getView();
        settle();
        layout(a);
        assertEquals(1, count(track, "第一章 法律体系"));
        // Pausing and resuming stands for coming back to the screen; the record must still be
        // shown once.
        c.pause().resume();
        settle();
        layout(a);
        assertEquals(1, count(track, "第一章 法律体系"));
    }

    /** A study record of user 2 for lesson 503, i minutes older than 40 days ago. */
    private static JsonObject record2(int i) {
        // Each record's cord_at is now minus 40 days minus i minutes, in seconds, so for i = 3 it
        // is now - 3,456,000 - 180. Different i therefore give different cord_at values, and the
        // duplicate check in trackTabShownAgainKeepsEachRecordOnce relies on this.
        JsonObject r = new JsonObject();
        r.addProperty("cord_id", 740 + i);
        r.addProperty("uid", 2);
        r.addProperty("cord_typ", 1);
        r.addProperty("cord_s_id", 13);
        r.addProperty("cord_cid", 503);
        r.addProperty("cord_lecture_at", 60);
        r.addProperty("cord_total_at", 2100);
        r.addProperty("cord_dur", 60);
        r.addProperty("cord_at", System.currentTimeMillis() / 1000 - 40 * 86400 - i * 60);
        return r;
    }

    /** Adds n of user 2's records to the server (see record2) and returns them, for removal. */
    private static java.util.List<JsonObject> addRecords2(int n) throws Exception {
        // The same objects are added to the live "records" array and returned, so
        // table("records").remove(r) can take them out again afterwards.
        java.util.List<JsonObject> added = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) {
            added.add(record2(i));
            table("records").add(added.get(i));
        }
        return added;
    }

    /** Study track: showing the tab again after the last page keeps each record once and can load the rest again. */
    @Test
    public void trackTabShownAgainKeepsEachRecordOnce() throws Exception {
        TestServer.login(ctx(), "13900000000");
        // Twelve extra records make the track span more than the first page, so a load-more has
        // something to fetch.
        java.util.List<JsonObject> added = addRecords2(12);
        try {
            NewCourseRecordActivity a = Robolectric.buildActivity(NewCourseRecordActivity.class).setup().get();
            androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.record_pager);
            pager.setCurrentItem(1);
            NewCourseTrackFragment track = (NewCourseTrackFragment) a.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof NewCourseTrackFragment).findFirst().get();
            settle();
            SmartRefreshLayout more = track.getView().findViewById(R.id.course_record_refreshLayout);
            ((OnLoadMoreListener) field(more, "loadMoreListener")).onLoadMore(more);
            afterPull();
            // Moving to page 0 and back shows the track tab again.
            pager.setCurrentItem(0);
            pager.setCurrentItem(1);
            settle();
            // listBeanList is read by reflection, because the rows' data is not otherwise
            // reachable from the test.
            Field f = NewCourseTrackFragment.class.getDeclaredField("listBeanList");
            f.setAccessible(true);
            java.util.List<NewCourseTrackBean.DataBean.ListBean> shown = (java.util.List<NewCourseTrackBean.DataBean.ListBean>) f.get(track);
            // The list may hold each cord_at only once; for example, 12 records added twice gives
            // a size of 24 but only 12 distinct values, and the assertion fails.
            assertEquals(shown.size(), shown.stream().mapToInt(NewCourseTrackBean.DataBean.ListBean::getCord_at).distinct().count());
            // noMoreData must be false, so the rest can still be loaded again.
            assertEquals(false, field(more, "noMoreData"));
        } finally {
            // The added records are removed even when an assertion fails.
            for (JsonObject r : added) table("records").remove(r);
        }
    }

    /** Study track: the empty panel goes once a later reply brings records. */
    @Test
    public void trackEmptyPanelGoesWhenRecordsCome() throws Exception {
        TestServer.login(ctx(), "13900000000");
        JsonArray records = table("records");
        JsonArray aside = new JsonArray();
        // The loop runs backwards, so removing by index does not skip the element that shifts into
        // place; this leaves user 2 with no records.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).getAsJsonObject().get("uid").getAsInt() == 2) aside.add(records.remove(i));
        }
        JsonObject r = record2(0);
        try {
            ActivityController<FragmentActivity> c = host(new NewCourseTrackFragment());
            FragmentActivity a = c.get();
            TestServer.waitFor(() -> find(a, "还没有学习轨迹") != null);
            // One record is added after the empty panel shows, and pause/resume asks for the list
            // again.
            records.add(r);
            c.pause().resume();
            TestServer.waitFor(() -> find(a, "第一章 法律体系") != null);
            // The record showing is not enough; the empty text must also be gone.
            assertNull(find(a, "还没有学习轨迹"));
        } finally {
            // Restores the table, removing the added record and putting back user 2's own records.
            records.remove(r);
            records.addAll(aside);
        }
    }

    /** Replays and recorded lessons: a lesson with no record starts at 0, not where the last tapped one stopped. */
    @Test
    public void lessonWithoutRecordStartsAtZero() throws Exception {
        TestServer.login(ctx(), "13800000000");
        // Adds the replay whose videoId, REV815, is asserted below.
        addReplay815();
        FragmentActivity f = host(NewLiveLessonFragment.newInstance("35", "建筑实务直播班")).get();
        TestServer.waitFor(() -> find(f, "施工测量") != null && find(f, "装饰装修工程") != null);
        row(find(f, "施工测量")).performClick();
        // 施工测量 has a record at 1200. The -1 default means a missing "time" extra fails instead of
        // reading as 0.
        assertEquals(1200, nextStarted(f).getIntExtra("time", -1));
        row(find(f, "装饰装修工程")).performClick();
        Intent second = nextStarted(f);
        assertEquals("REV815", second.getStringExtra("videoId"));
        // The lesson without a record must start at 0, not at the 1200 of the lesson tapped before
        // it.
        assertEquals(0, second.getIntExtra("time", -1));

        // recorded lessons of subject 12: 501 stopped at 600, 502 never played
        Intent intent = new Intent(ctx(), NewCopySowCatalogueActivity.class).putExtra("stype", 1)
                .putExtra("s_id", "12").putExtra("s_name", "建设工程经济").putExtra("years", 2024);
        // The intent asks for recorded lessons of subject 12, year 2024.
        Activity c = Robolectric.buildActivity(NewCopySowCatalogueActivity.class, intent).setup().get();
        TestServer.waitFor(() -> find(c, "第一章 资金时间价值") != null && find(c, "第二章 财务分析") != null);
        assertNotNull(find(row(find(c, "第二章 财务分析")), "时长：40分钟"));
        row(find(c, "第一章 资金时间价值")).performClick();
        assertEquals(600, nextStarted(c).getIntExtra("time", -1));
        row(find(c, "第二章 财务分析")).performClick();
        Intent play = nextStarted(c);
        assertEquals("VID502", play.getStringExtra("videoId"));
        assertEquals(0, play.getIntExtra("time", -1));
        // strTime is the duration in seconds: 40 minutes × 60 = 2400, matching "时长：40分钟" on the
        // row.
        assertEquals(2400, play.getIntExtra("strTime", -1));
        // the player, opened a minute after start, shows the lesson at 0:00
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        Activity player = Robolectric.buildActivity(NewSpeedPlayActivity.class, play).setup().get();
        // The label must read 0:00 at 1.0X even after the clock has moved a minute, so the player
        // starts at the "time" of 0.
        assertEquals("视频 VID502  0:00  1.0X", ((TextView) player.findViewById(R.id.speed_play_video_state)).getText().toString());
    }

    /** Collected live lesson: the playlist entry of an unwatched replay resumes at 0. */
    @Test
    public void collectedLivePlaylistEntryWithoutRecordStartsAtZero() throws Exception {
        TestServer.login(ctx(), "13800000000");
        addReplay815();
        // A collected live lesson for user 1: course 35, lesson 803, video REV803, stopped at
        // 1200. It is added to "colls" and not removed.
        JsonObject coll = new JsonObject();
        coll.addProperty("uid", 1);
        coll.addProperty("type", 2);
        coll.addProperty("kc_id", 35);
        coll.addProperty("coll_sid", 803);
        coll.addProperty("coll_url", "REV803");
        coll.addProperty("coll_name", "施工测量");
        coll.addProperty("coll_lecture_at", 1200);
        table("colls").add(coll);
        Intent intent = new Intent(ctx(), NewCollectCourseListActivity.class).putExtra("coll_id", "35").putExtra("name", "建筑实务直播班");
        Activity l = Robolectric.buildActivity(NewCollectCourseListActivity.class, intent).setup().get();
        TestServer.waitFor(() -> find(l, "施工测量") != null);
        row(find(l, "施工测量")).performClick();
        // The tap sends the playlist as parcelables: the tapped lesson first, then replay 815.
        java.util.List<HuodeVideoInfo> list = nextStarted(l).getParcelableArrayListExtra("videoDatas");
        assertEquals(2, list.size());
        assertEquals("REV803", list.get(0).getVideoId());
        assertEquals(1200, list.get(0).getStrTime());
        assertEquals("REV815", list.get(1).getVideoId());
        assertEquals(0, list.get(1).getStrTime());
        // The unwatched replay must carry 0 both as strTime and as the string strTimes.
        assertEquals("0", list.get(1).getStrTimes());
    }

    /** Live lessons and live schedule: a reply that comes after the view is gone changes nothing. */
    @Test
    public void liveListRepliesAfterViewGone() throws Exception {
        TestServer.login(ctx(), "13800000000");
        NewLiveLessonFragment lessons = NewLiveLessonFragment.newInstance("35", "建筑实务直播班");
        NewLiveStreamingFragment schedule = NewLiveStreamingFragment.newInstance("35", "建筑实务直播班");
        FragmentActivity a = host(lessons).get();
        // The schedule is added into the same host activity's content view, next to the lessons.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, schedule).commitNow();
        settle();
        // Both fragments are removed in one transaction, so their views are gone before the
        // replies are delivered by hand.
        a.getSupportFragmentManager().beginTransaction().remove(lessons).remove(schedule).commitNow();
        // Gson reads the unquoted keys leniently. Each fragment gets a success with an empty list
        // and an err 1 reply with no data; the test passes only if none of these calls throws.
        lessons.onScuess(new Gson().fromJson("{err:0,data:{list:[]}}", LiveVideoBean.class));
        lessons.onScuess(new Gson().fromJson("{err:1}", LiveVideoBean.class));
        schedule.onScuess(new Gson().fromJson("{err:0,data:{list:[]}}", CourseLiveBean.class));
        schedule.onScuess(new Gson().fromJson("{err:1}", CourseLiveBean.class));
    }

    /** Live schedule: a booking that never reaches the server is reported, not shown as a success. */
    @Test
    public void liveScheduleFailedBookingIsReported() throws Exception {
        TestServer.login(ctx(), "13900000000");
        // This account's schedule has the 主体结构工程 row, whose booking button is used below.
        FragmentActivity a = host(NewLiveStreamingFragment.newInstance("35", "2024建筑实务直播班")).get();
        TestServer.waitFor(() -> find(a, "主体结构工程") != null);
        settle();
        TextView book = row(find(a, "主体结构工程")).findViewById(R.id.course_live_btn);
        unreachable(() -> {
            book.performClick();
            // Waits for any toast, because a failed booking and a success both end in one.
            TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        });
        assertNotEquals("预约成功,请注意开播提醒", ShadowToast.getTextOfLatestToast());
    }

    /** Past papers: retry after a failed load-more shows each paper once. */
    @Test
    public void pastPapersRetryAfterFailedLoadMoreKeepsRowsOnce() throws Exception {
        TestServer.login(ctx(), "13800000000");
        // Type "1" lists the past papers; two are expected.
        Activity past = Robolectric.buildActivity(PreviousPastActivity.class,
                new Intent(ctx(), PreviousPastActivity.class).putExtra("type", "1")).setup().get();
        RecyclerView rows = past.findViewById(R.id.data_question_bank);
        TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        Field f = com.scwang.smartrefresh.layout.SmartRefreshLayout.class.getDeclaredField("loadMoreListener");
        f.setAccessible(true);
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = past.findViewById(R.id.refreshLayout);
        // The load-more runs against the closed port, and the 3-second idle lets its delayed work
        // run until the failure panel shows.
        unreachable(() -> {
            ((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) f.get(refresh)).onLoadMore(refresh);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            TestServer.waitFor(() -> past.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        });
        // Retry runs with the server reachable again; it must leave 2 rows, not the first page
        // plus a repeat of it.
        past.findViewById(R.id.retry).performClick();
        settle();
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** Collected courses: after a load, a failed reload offers a retry that reloads. */
    @Test
    public void collectedCoursesRetryReloadsAfterFailure() throws Exception {
        TestServer.login(ctx(), "13800000000");
        ActivityController<FragmentActivity> c = host(new NewCollClassFragment());
        FragmentActivity a = c.get();
        // Either title counts as the first load having finished.
        TestServer.waitFor(() -> find(a, "第一章 资金时间价值") != null || find(a, "建设工程经济") != null);
        unreachable(() -> {
            // pause/resume reloads while the port is closed, which brings up the failure panel.
            c.pause().resume();
            TestServer.waitFor(() -> find(a, "数据加载失败") != null);
        });
        TextView retry = a.findViewById(R.id.retry);
        assertEquals("重新加载", retry.getText().toString());
        assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.text_two)).getVisibility());
        retry.performClick();
        // The retry tap must not start another screen; it only reloads, after which the failure
        // text goes.
        assertNull(shadowOf(a).getNextStartedActivity());
        TestServer.waitFor(() -> find(a, "数据加载失败") == null);

        // after the empty state, the error panel still tells to tap retry
        TestServer.login(ctx(), "13900000000");
        ActivityController<FragmentActivity> e = host(new NewCollClassFragment());
        TestServer.waitFor(() -> find(e.get(), "还没有收藏课程哦") != null);
        unreachable(() -> {
            e.pause().resume();
            TestServer.waitFor(() -> find(e.get(), "数据加载失败") != null);
        });
        assertEquals(View.VISIBLE, ((View) e.get().findViewById(R.id.text_two)).getVisibility());
        assertEquals("重新加载", ((TextView) e.get().findViewById(R.id.retry)).getText().toString());
    }

    /** Past papers: a refresh that finds no paper any more shows the empty state, not a blank list. */
    @Test
    public void pastPapersRefreshToNoneShowsEmptyState() throws Exception {
        TestServer.login(ctx(), "13800000000");
        // Subject 78 has only the paper added below, so removing it leaves the list empty.
        SharedPreferencesUtil.getInstance(ctx()).putSP("new_sid", "78");
        JsonObject paper = new JsonObject();
        paper.addProperty("n_id", 978);
        paper.addProperty("n_type", 1);
        paper.addProperty("n_name", "2021年一建市政真题");
        paper.addProperty("sid", 78);
        table("papers").add(paper);
        Activity past = Robolectric.buildActivity(PreviousPastActivity.class,
                new Intent(ctx(), PreviousPastActivity.class).putExtra("type", "1")).setup().get();
        TestServer.waitFor(() -> find(past, "2021年一建市政真题") != null);
        // The paper is removed after it shows, so the refresh that follows finds none.
        table("papers").remove(paper);
        SmartRefreshLayout refresh = past.findViewById(R.id.refreshLayout);
        ((OnRefreshListener) field(refresh, "refreshListener")).onRefresh(refresh);
        afterPull();
        assertEquals(View.VISIBLE, past.findViewById(R.id.net_lin).getVisibility());
        assertNotNull(find(past, "暂时没有历年真题"));
    }

    /** Lessons of a collected course: after the empty state, a failed reload still shows "请点击重试". */
    @Test
    public void collectedLessonsErrorAfterEmptyShowsSecondLine() throws Exception {
        TestServer.login(ctx(), "13900000000");
        // Course 12's collected lessons for the account with none, so the empty state comes first.
        Intent intent = new Intent(ctx(), NewCollectCourseListActivity.class).putExtra("coll_id", "12").putExtra("name", "建设工程经济");
        ActivityController<NewCollectCourseListActivity> c = Robolectric.buildActivity(NewCollectCourseListActivity.class, intent).setup();
        Activity l = c.get();
        TestServer.waitFor(() -> find(l, "还没有收藏课程哦") != null);
        settle();
        unreachable(() -> {
            c.pause().resume();
            TestServer.waitFor(() -> find(l, "数据加载失败") != null);
        });
        assertNotNull(find(l, "请点击重试"));
    }

    /** Orders: after "暂无订单", a failed reload still shows "请点击重试". */
    @Test
    public void ordersErrorAfterEmptyShowsSecondLine() throws Exception {
        TestServer.login(ctx(), "13900000000");
        // The fragment for this account shows "暂无订单" first, before the failed reload.
        ActivityController<FragmentActivity> c = host(NewOrderFragment.newInstance("1", ""));
        FragmentActivity a = c.get();
        TestServer.waitFor(() -> find(a, "暂无订单") != null);
        settle();
        unreachable(() -> {
            c.pause().resume();
            TestServer.waitFor(() -> find(a, "数据加载失败") != null);
        });
        assertNotNull(find(a, "请点击重试"));
    }

    /** Study history: once the last page is in, the footer says there is no more. */
    @Test
    public void historyLastPageEndsLoadMore() throws Exception {
        TestServer.login(ctx(), "13900000000");
        // Twelve extra records give the history a second page.
        java.util.List<JsonObject> added = addRecords2(12);
        try {
            FragmentActivity a = host(new NewCourseHistoryFragment()).get();
            SmartRefreshLayout more = a.findViewById(R.id.course_record_refreshLayout);
            RecyclerView rows = a.findViewById(R.id.course_record_recycler_view);
            TestServer.waitFor(() -> rows.getAdapter() != null);
            // noMoreData is false after the first page and must turn true once the load-more
            // brings the last page.
            assertEquals(false, field(more, "noMoreData"));
            ((OnLoadMoreListener) field(more, "loadMoreListener")).onLoadMore(more);
            afterPull();
            assertEquals(true, field(more, "noMoreData"));
        } finally {
            // The added records are removed even when an assertion fails.
            for (JsonObject r : added) table("records").remove(r);
        }
    }

    /** Live list: pulling to refresh before the first reply has come does not crash. */
    @Test
    public void liveListRefreshBeforeFirstReply() throws Exception {
        TestServer.login(ctx(), "13800000000");
        // Unlike unreachable(), this socket stays bound and is never accepted from, so the first
        // request is left waiting with no reply while the refresh runs.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty(ApiServiceManager.SERVER_SETTING, "http://127.0.0.1:" + silent.getLocalPort());
            try {
                FragmentActivity a = host(NewLiveStreamingFragment.newInstance("35", "建筑实务直播班")).get();
                SmartRefreshLayout refresh = a.findViewById(R.id.course_audition_refreshLayout);
                ((OnRefreshListener) field(refresh, "refreshListener")).onRefresh(refresh);
                // Two seconds of main-looper time let the refresh's delayed work run while the
                // first request is still unanswered; the test passes if nothing throws.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            } finally {
                // The address is restored before try-with-resources closes the silent socket.
                System.setProperty(ApiServiceManager.SERVER_SETTING, TestServer.server.baseUrl());
            }
        }
    }
}
