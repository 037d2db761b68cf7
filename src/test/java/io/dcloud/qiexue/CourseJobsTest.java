/*
 * Drives the course screens end to end under Robolectric against the local test server. Every test
 * first logs in USER or NEW_USER, then hosts a fragment or builds an activity and waits until the
 * expected text appears. It then taps and checks what follows: the intent that starts next, a
 * toast, stored preferences or the changed screen.
 */
package io.dcloud.qiexue;

import static io.dcloud.qiexue.TestServer.find;
import static io.dcloud.qiexue.TestServer.get;
import static io.dcloud.qiexue.TestServer.host;
import static io.dcloud.qiexue.TestServer.nextStarted;
import static io.dcloud.qiexue.TestServer.row;
import static io.dcloud.qiexue.TestServer.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.dcloud.qiexue.activity.newcourse.NewChangeProjectActivity;
import io.dcloud.qiexue.activity.newcourse.NewCopySowCatalogueActivity;
import io.dcloud.qiexue.activity.newcourse.NewCourseRecordActivity;
import io.dcloud.qiexue.activity.newcourse.NewStuHaveBuyActivity;
import io.dcloud.qiexue.activity.newcourse.NewStudentAllProjectActivity;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.fragment.newcourse.NewCourseFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseHistoryFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseTabFragment;
import io.dcloud.qiexue.fragment.newcourse.NewLiveStreamingFragment;
import io.dcloud.qiexue.model.ApiServiceManager;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

/** Jobs 2.1-2.8 (courses) run from their start against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    private static final String USER = "13800000000";
    /**
     * Owns no projects, so the course tab shows free trial lessons and the bought list shows its
     * empty text.
     */
    private static final String NEW_USER = "13900000000";

    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    @AfterClass
    public static void down() {
        TestServer.stop();
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferencesUtil sp() {
        // Reads and writes the preferences that hold the token, the project list and the trial
        // project, so tests can check or alter what the screens saved.
        return SharedPreferencesUtil.getInstance(ctx());
    }

    /** The study-history page of NewCourseRecordActivity (the track page lists the same lessons). */
    private static View history(Activity a) {
        // Searching this fragment's view instead of the whole activity picks the history page's
        // row rather than the track page's copy of the same lesson name.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewCourseHistoryFragment) return f.getView();
        }
        return null;
    }

    @Test
    public void courseTabShowsSubjectsOfStoredProject() throws Exception {
        TestServer.login(ctx(), USER);
        FragmentActivity a = host(new NewCourseFragment()).get();
        // Waiting for all three texts before asserting means the subject list, the bought-project
        // count and the study total have each been filled in.
        TestServer.waitFor(() -> find(a, "2024建设工程经济") != null && find(a, "已购项目(2)") != null
                && find(a, "累计学习65分钟") != null);
        assertNotNull(find(a, "一级建造师"));
        assertNotNull(find(a, "2024建筑实务直播班"));
        // The second project's subject must not show, since only the stored current project's
        // subjects are listed, and the trial section stays hidden for a user who has courses.
        assertNull(find(a, "二建施工管理"));
        assertNull(find(a, "免费试听"));
        // first visit: the guide is shown until tapped; the bought projects are kept
        find(a, "知道了").performClick();
        assertNull(find(a, "知道了"));
        // PROJECTLIST must still hold the other bought project after the guide closes.
        assertTrue(sp().getSP(Constants.PROJECTLIST).contains("二级建造师"));
    }

    @Test
    public void recordedSubjectOpensCatalogueAndLastRecordPlays() throws Exception {
        TestServer.login(ctx(), USER);
        FragmentActivity a = host(new NewCourseFragment()).get();
        TestServer.waitFor(() -> find(a, "2024建设工程经济") != null);
        row(find(a, "2024建设工程经济")).performClick();
        Intent catalogue = nextStarted(a);
        assertEquals(NewCopySowCatalogueActivity.class.getName(), catalogue.getComponent().getClassName());
        // The catalogue is built from this very intent below, so these extras are what its chapter
        // load starts from; it must then list both chapters.
        assertEquals(1, catalogue.getIntExtra("stype", 0));
        assertEquals("12", catalogue.getStringExtra("s_id"));
        assertEquals("建设工程经济", catalogue.getStringExtra("s_name"));
        assertEquals(2024, catalogue.getIntExtra("years", 0));
        Activity c = Robolectric.buildActivity(NewCopySowCatalogueActivity.class, catalogue).setup().get();
        TestServer.waitFor(() -> find(c, "第一章 资金时间价值") != null && find(c, "第二章 财务分析") != null);

        // the "last studied" banner: enable, then the lesson list, then the player
        row(find(a, "上次学习")).findViewById(R.id.course_rl).performClick();
        Intent play = nextStarted(a);
        assertEquals(NewSpeedPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("VID501", play.getStringExtra("videoId"));
        assertEquals("12", play.getStringExtra("sid"));
        // Both lessons go to the player as its playlist, not only the one being resumed.
        assertEquals(2, play.getParcelableArrayListExtra("videoDatas").size());
    }

    @Test
    public void trialLessonsShownWithoutCoursesAndPlayed() throws Exception {
        TestServer.login(ctx(), NEW_USER);
        FragmentActivity a = host(new NewCourseFragment()).get();
        // The trial list is awaited instead of subjects because NEW_USER has no bought project.
        TestServer.waitFor(() -> find(a, "第一章 燃烧基础") != null);
        assertNotNull(find(a, "消防工程师"));
        assertNotNull(find(a, "已购项目(0)"));
        row(find(a, "第一章 燃烧基础")).performClick();
        Intent play = nextStarted(a);
        assertEquals(NewSpeedPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("VID505", play.getStringExtra("videoId"));
        assertEquals("21", play.getStringExtra("sid"));
    }

    @Test
    public void allAndBoughtProjects() throws Exception {
        TestServer.login(ctx(), USER);
        Activity bought = Robolectric.buildActivity(NewStuHaveBuyActivity.class).setup().get();
        TestServer.waitFor(() -> find(bought, "二级建造师") != null);
        assertNotNull(find(bought, "一级建造师"));

        Activity all = Robolectric.buildActivity(NewStudentAllProjectActivity.class).setup().get();
        TestServer.waitFor(() -> find(all, "当前项目") != null);
        // The name is read from the same row as the 当前项目 label, so this checks which project is
        // marked current.
        assertEquals("一级建造师", ((TextView) ((View) find(all, "当前项目").getParent()).findViewById(R.id.item_project_name)).getText());
        ((View) find(all, "二级建造师").getParent()).performClick();
        assertTrue(all.isFinishing());
        assertEquals(7, NewCourseTabFragment.currentProject(ctx()).getId());
    }

    @Test
    public void historyRowEnablesAndOpensPlayer() throws Exception {
        TestServer.login(ctx(), USER);
        Activity a = Robolectric.buildActivity(NewCourseRecordActivity.class).setup().get();
        TestServer.waitFor(() -> find(a, "累计学习65分钟") != null && find(history(a), "第一章 资金时间价值") != null);
        row(find(history(a), "第一章 资金时间价值")).performClick();
        Intent play = nextStarted(a);
        assertEquals(NewSpeedPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("VID501", play.getStringExtra("videoId"));
        assertEquals("501", play.getStringExtra("cid"));
        assertEquals(1, play.getIntExtra("type", 0));
        assertEquals(600, play.getIntExtra("time", -1));
        assertEquals(2, play.getParcelableArrayListExtra("videoDatas").size());
    }

    @Test
    public void changeProjectSavesTrialAndReloadsCourses() throws Exception {
        String token = TestServer.login(ctx(), USER);
        get("/person/up_like_pid?like_pid=3,7", token);
        try {
            ActivityController<FragmentActivity> c = host(new NewCourseFragment());
            FragmentActivity a = c.get();
            // like_list holding 二级建造师 shows the fragment has saved both liked projects, which is
            // the size of 2 passed to the change screen.
            TestServer.waitFor(() -> sp().getSP("like_list").contains("二级建造师") && find(a, "2024建设工程经济") != null);
            find(a, "切换项目").performClick();
            Intent change = nextStarted(a);
            assertEquals(NewChangeProjectActivity.class.getName(), change.getComponent().getClassName());
            assertEquals(2, change.getIntExtra("size", 0));
            Activity p = Robolectric.buildActivity(NewChangeProjectActivity.class, change).setup().get();
            find(p, "二级建造师").performClick();
            assertTrue(p.isFinishing());
            // The chosen project is stored as JSON under Constants.trial, with id 7 for 二级建造师.
            assertTrue(sp().getSP(Constants.trial).contains("\"id\":7"));

            // Pausing and resuming the host makes the fragment load again, which is where the
            // saved trial project takes effect.
            c.pause().resume();
            TestServer.waitFor(() -> find(a, "2023二建施工管理") != null);
            assertNotNull(find(a, "二级建造师"));
            // The first project's subject is gone, so the list was replaced rather than added to.
            assertNull(find(a, "2024建设工程经济"));
        } finally {
            get("/person/up_like_pid?like_pid=3", token);
        }
    }

    @Test
    public void liveSubjectShowsReplaysThatPlay() throws Exception {
        TestServer.login(ctx(), USER);
        FragmentActivity a = host(new NewCourseFragment()).get();
        TestServer.waitFor(() -> find(a, "2024建筑实务直播班") != null);
        // Tapping a live subject swaps the list in place for its replays instead of starting an
        // activity.
        row(find(a, "2024建筑实务直播班")).performClick();
        TestServer.waitFor(() -> find(a, "施工测量") != null);
        assertNotNull(find(a, "直播回放"));
        assertNull(find(a, "2024建设工程经济"));
        row(find(a, "施工测量")).performClick();
        Intent play = nextStarted(a);
        assertEquals(NewSpeedPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("REV803", play.getStringExtra("videoId"));
        assertEquals("2024建筑实务直播班", play.getStringExtra("title"));
        // type 2 marks a replay here, where the recorded lesson in the history test is sent with
        // type 1.
        assertEquals(2, play.getIntExtra("type", 0));
        // back returns to the list
        find(a, "<").performClick();
        assertNotNull(find(a, "2024建设工程经济"));
    }

    @Test
    public void liveScheduleBooksLesson() throws Exception {
        String token = TestServer.login(ctx(), NEW_USER);
        // The fragment gets subject id 35 and its name directly, so no subject tap is needed
        // first.
        FragmentActivity a = host(NewLiveStreamingFragment.newInstance("35", "2024建筑实务直播班")).get();
        TestServer.waitFor(() -> find(a, "主体结构工程") != null);
        TextView book = row(find(a, "主体结构工程")).findViewById(R.id.course_live_btn);
        assertEquals("预约", book.getText().toString());
        book.performClick();
        waitToast("预约成功,请注意开播提醒");
        JSONObject booked = null;
        // The server's notice list for subject 35 is searched for live 802; is_msg 1 there shows
        // the booking was saved on the server and not only shown on screen.
        for (Object o : get("/newclass/live_notice?s_id=35", token).getJSONObject("data").getJSONArray("list")) {
            if (((JSONObject) o).getIntValue("live_id") == 802) booked = (JSONObject) o;
        }
        assertEquals(1, booked.getIntValue("is_msg"));
    }

    @Test
    public void expiredTokenAndRefusedLessonShowMessages() throws Exception {
        String token = TestServer.login(ctx(), NEW_USER);
        // a record of a course this user has not bought: /newclass/enable refuses it
        get("/newclass/new_record?s_id=12&cid=501&typ=1&lecture_at=100&total_at=1800", token);
        Activity a = Robolectric.buildActivity(NewCourseRecordActivity.class).setup().get();
        TestServer.waitFor(() -> find(a, "第一章 资金时间价值") != null && find(history(a), "第一章 资金时间价值") != null);
        row(find(history(a), "第一章 资金时间价值")).performClick();
        waitToast("您还未购买该课程");
        // Checked after the toast, so the enable answer has already arrived and no player was
        // started for it.
        assertNull(shadowOf(a).getNextStartedActivity());

        // A token the server rejects, so the next screen's request must lead to the expired-login
        // toast; this comes last because the stored token stays unusable until the next login.
        sp().putSP("token", "expired");
        Robolectric.buildActivity(NewStuHaveBuyActivity.class).setup();
        waitToast("登录已过期，请重新登录");
    }

    @Test
    public void emptyListsAndFailedLoadShowTheirStates() throws Exception {
        TestServer.login(ctx(), NEW_USER);
        Activity bought = Robolectric.buildActivity(NewStuHaveBuyActivity.class).setup().get();
        TestServer.waitFor(() -> find(bought, "暂无已购项目") != null);

        FragmentActivity a = host(new NewCourseTabFragment()).get();
        // A tab with no courses shows its own empty text instead of an empty list.
        TestServer.waitFor(() -> find(a, "当前项目暂无课程") != null);

        // no answer from the server: the retry row, which reloads once it answers again
        TestServer.login(ctx(), USER);
        // The server address comes from a system property, so the test can point the next fragment
        // elsewhere and put the address back afterwards.
        String base = System.getProperty(ApiServiceManager.SERVER_SETTING);
        // Port 1 on the local host, where no server is expected, so the load fails and the retry
        // row appears.
        System.setProperty(ApiServiceManager.SERVER_SETTING, "http://127.0.0.1:1");
        FragmentActivity b = host(new NewCourseTabFragment()).get();
        TestServer.waitFor(() -> find(b, "数据加载失败") != null);
        // Restored before tapping retry, so the reload reaches the test server and fills in USER's
        // subjects.
        System.setProperty(ApiServiceManager.SERVER_SETTING, base);
        find(b, "重新加载").performClick();
        TestServer.waitFor(() -> find(b, "2024建设工程经济") != null);
    }
}
