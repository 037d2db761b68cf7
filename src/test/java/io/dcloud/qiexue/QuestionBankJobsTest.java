/*
 * Robolectric tests that drive the question-bank screens against TestServer, including the
 * TopicFragment tab, the bank lists, chapters, past papers and their introduction, collected and
 * wrong questions and practice records. Each test first logs in by phone number: "13800000000" has
 * data, while "13900000000" yields the empty lists that emptyListsShowTheEmptyState expects.
 * Replies arrive asynchronously, so the tests poll view state with TestServer.waitFor before they
 * assert. The chosen subject lives in SharedPreferences under "new_sid", which the tests both read
 * to check a choice and write to steer the requests that follow.
 */
package io.dcloud.qiexue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.activity.newdoexeces.ChapterPracticeActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewAllProjectActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewDoCollActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewDoRecodeActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewHaveBuyActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewWrongActivity;
import io.dcloud.qiexue.activity.newdoexeces.PaperIntroduceActivity;
import io.dcloud.qiexue.activity.newdoexeces.PreviousPastActivity;
import io.dcloud.qiexue.adapter.StripAdapter;
import io.dcloud.qiexue.fragment.newbank.TopicFragment;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The question-bank jobs (JOBS.md section 4) run against the server replacement: the tab, the
 * all / bought banks, chapters, past papers and their introduction, collected and wrong questions,
 * practice records; then expired login, missing data and empty lists.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankJobsTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    /**
     * Logs in through TestServer.login and returns the application context, which the tests then
     * use for SharedPreferencesUtil.
     */
    private static Context login(String phone) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        TestServer.login(ctx, phone);
        return ctx;
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity a, int id) {
        // The generic findViewById infers RecyclerView from the return type, so a view of any
        // other type fails with ClassCastException.
        return a.findViewById(id);
    }

    private static int count(RecyclerView r) {
        // Returns -1 while no adapter is set, so a list that has not loaded yet is not mistaken
        // for an empty one (0); a wait such as count == 3 stays false until the adapter arrives.
        return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    private static TopicFragment showTab() {
        // TestServer.host attaches the fragment to an activity, so getView() is non-null when the
        // tab is returned.
        TopicFragment tab = new TopicFragment();
        TestServer.host(tab);
        return tab;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsProjectStatisticsAndAsksForATeacherComment() throws Exception {
        login("13800000000");
        TopicFragment tab = showTab();
        View v = tab.getView();
        // All four fields are awaited before any assertion, so the assertions below do not race
        // the replies that fill them.
        TestServer.waitFor(() -> text(v, R.id.topic_do_num).equals("120") && text(v, R.id.topic_past_num).length() > 0
                && text(v, R.id.topic_continue_text).length() > 0 && text(v, R.id.topic_phone).length() > 0);
        assertEquals("一级建造师", text(v, R.id.topic_project));
        assertEquals("71", text(v, R.id.topic_right_rate));
        assertEquals("2", text(v, R.id.topic_days));
        assertEquals("共2套", text(v, R.id.topic_past_num));
        assertTrue(text(v, R.id.topic_continue_text).contains("2023年一建经济真题"));
        assertEquals("继续做题", text(v, R.id.topic_continue));
        // One child per subject of the project; the click further down relies on index 1 existing.
        assertEquals(2, ((ViewGroup) v.findViewById(R.id.topic_subjects)).getChildCount());

        // two teachers not yet rated: the popup asks for the first, then for the second
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The first dialog is held so the wait below can tell the next dialog apart from it by
        // identity.
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("张老师", ((TextView) first.findViewById(R.id.comment_name)).getText().toString());
        ((EditText) first.findViewById(R.id.comment_content)).setText("讲得清楚");
        first.findViewById(R.id.comment_submit).performClick();
        // getLatestDialog() != first means a new dialog has opened for the second teacher, not
        // that the first one was shown again.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("王老师", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.comment_name)).getText().toString());
        assertTrue(!first.isShowing());

        // switching subject reloads the numbers of that subject
        ((ViewGroup) v.findViewById(R.id.topic_subjects)).getChildAt(1).performClick();
        TestServer.waitFor(() -> text(v, R.id.topic_do_num).equals("20"));
        assertEquals("13", SharedPreferencesUtil.getInstance(tab.getContext()).getSP("new_sid"));
    }

    /** Closing the tab right after it opens cancels all its requests: none reaches its views. */
    @Test
    public void closedTabGetsNoReplies() throws Exception {
        login("13800000000");
        TopicFragment tab = showTab();
        View v = tab.getView();
        // commitNow removes the tab at once, while its first requests are still in flight.
        tab.getParentFragmentManager().beginTransaction().remove(tab).commitNow();
        // Two settle() calls give late replies the chance to arrive; v was kept before removal, so
        // its text can still be read.
        TestServer.settle();
        TestServer.settle();
        // An empty phone text shows that no reply reached the removed tab's views.
        assertEquals("", text(v, R.id.topic_phone));
    }

    @Test
    public void allAndBoughtBanksListProjectsAndPickASubject() throws Exception {
        Context ctx = login("13800000000");
        Activity all = Robolectric.buildActivity(NewAllProjectActivity.class).setup().get();
        // Three projects appear in the all-banks list.
        TestServer.waitFor(() -> count(list(all, R.id.bank_list)) == 3);
        assertEquals("全部题库", text(all, R.id.toolbar_title));

        Activity bought = Robolectric.buildActivity(NewHaveBuyActivity.class).setup().get();
        RecyclerView rows = list(bought, R.id.bank_list);
        // Waiting on the child count as well as the item count makes sure row 1 is laid out, so
        // getChildAt(1) is not null.
        TestServer.waitFor(() -> count(rows) == 2 && rows.getChildCount() == 2);
        View second = rows.getChildAt(1);
        assertEquals("二级建造师", text(second, R.id.subject_project));
        assertEquals("已购买", text(second, R.id.subject_buy));
        ((ViewGroup) second.findViewById(R.id.subject_list)).getChildAt(0).performClick();
        TestServer.waitFor(bought::isFinishing);
        assertEquals("14", SharedPreferencesUtil.getInstance(ctx).getSP("new_sid"));
        assertEquals("开始做题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chapterPracticeListsTheSubjectsChapters() throws Exception {
        login("13800000000");
        Activity a = Robolectric.buildActivity(ChapterPracticeActivity.class).setup().get();
        ViewGroup chapters = a.findViewById(R.id.chapter_list);
        // chapter_list is read as a plain ViewGroup, so its rows are counted as children.
        TestServer.waitFor(() -> chapters.getChildCount() == 2);
        assertEquals("资金时间价值", text(chapters.getChildAt(0), R.id.row_title));
        assertEquals("共30题", text(chapters.getChildAt(0), R.id.row_right));
    }

    @Test
    public void pastPapersFromTheTabOpenTheIntroductionWithItsNumbers() throws Exception {
        login("13800000000");
        TopicFragment tab = showTab();
        tab.getView().findViewById(R.id.topic_past).performClick();
        // The tab's past-papers button starts PreviousPastActivity; that same intent is passed to
        // buildActivity so the screen receives its extras.
        Intent started = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(PreviousPastActivity.class.getName(), started.getComponent().getClassName());

        Activity past = Robolectric.buildActivity(PreviousPastActivity.class, started).setup().get();
        RecyclerView rows = list(past, R.id.data_question_bank);
        TestServer.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("历年真题", text(past, R.id.toolbar_title));
        // net_lin is the failure and empty panel; GONE means the list loaded normally.
        assertEquals(View.GONE, past.findViewById(R.id.net_lin).getVisibility());
        assertEquals("2023年一建经济真题", text(rows.getChildAt(0), R.id.past_name));
        rows.getChildAt(0).performClick();
        Intent intro = shadowOf(past).getNextStartedActivity();
        // The default 0 means a missing n_id extra fails this assertion instead of matching.
        assertEquals(901, intro.getIntExtra("n_id", 0));

        Activity paper = Robolectric.buildActivity(PaperIntroduceActivity.class, intro).setup().get();
        TestServer.waitFor(() -> text(paper, R.id.intro_num).length() > 0);
        assertEquals("历年真题", text(paper, R.id.toolbar_title));
        assertEquals("题目数量：80题", text(paper, R.id.intro_num));
        assertEquals("试卷总分：100分", text(paper, R.id.intro_score));
        assertEquals("考试时长：120分钟", text(paper, R.id.intro_time));

        // mock papers: the other type
        Activity mock = Robolectric.buildActivity(PreviousPastActivity.class,
                new Intent(past, PreviousPastActivity.class).putExtra("type", "2")).setup().get();
        TestServer.waitFor(() -> list(mock, R.id.data_question_bank).getChildCount() == 1);
        assertEquals("模拟试题", text(mock, R.id.toolbar_title));
    }

    @Test
    public void collectedAndWrongQuestionsAreListed() throws Exception {
        login("13800000000");
        Activity coll = Robolectric.buildActivity(NewDoCollActivity.class).setup().get();
        RecyclerView collRows = list(coll, R.id.bank_list);
        TestServer.waitFor(() -> collRows.getChildCount() == 1);
        assertEquals("1. 资金时间价值的影响因素有哪些？", text(collRows.getChildAt(0), R.id.row_title));

        Activity wrong = Robolectric.buildActivity(NewWrongActivity.class).setup().get();
        RecyclerView wrongRows = list(wrong, R.id.bank_list);
        TestServer.waitFor(() -> wrongRows.getChildCount() == 1);
        assertEquals("错题本", text(wrong, R.id.toolbar_title));
        assertEquals("答错2次", text(wrongRows.getChildAt(0), R.id.row_right));
    }

    @Test
    public void recordsListSessionsAndChartDayWeekMonth() throws Exception {
        login("13800000000");
        Activity a = Robolectric.buildActivity(NewDoRecodeActivity.class).setup().get();
        ViewGroup sessions = a.findViewById(R.id.recode_list);
        RecyclerView chart = list(a, R.id.recode_chart);
        // The day view charts 7 bars, the week view 7, and the month view 6; the last bar carries
        // the label of the current period.
        TestServer.waitFor(() -> sessions.getChildCount() == 2 && chart.getChildCount() == 7);
        assertEquals("2023年一建经济真题", text(sessions.getChildAt(0), R.id.row_title));
        assertEquals("未完成", text(sessions.getChildAt(0), R.id.row_right));
        assertEquals("今日", text(chart.getChildAt(6), R.id.text));

        a.findViewById(R.id.recode_week).performClick();
        TestServer.waitFor(() -> chart.getChildCount() == 7 && text(chart.getChildAt(6), R.id.text).equals("本周"));
        a.findViewById(R.id.recode_month).performClick();
        TestServer.waitFor(() -> chart.getChildCount() == 6);
        // The month label has a space on each side, unlike the day and week labels.
        assertEquals(" 本月 ", text(chart.getChildAt(5), R.id.text));
    }

    /** The practice-record chart's adapter, made with its screen, lets the closed screen go. */
    @Test
    public void chartLetsItsClosedScreenGo() {
        WeakReference<Activity> closed = closedScreenWithChart();
        // System.gc() is called on every poll, because one call is not required to collect the
        // activity; the test only ends once the weak reference clears.
        TestServer.waitFor(() -> {
            System.gc();
            return closed.get() == null;
        });
    }

    /**
     * Builds the activity in its own method, so no local variable in the test keeps the activity
     * or the chart reachable. StripAdapter is given the activity as its context.
     */
    private static WeakReference<Activity> closedScreenWithChart() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        RecyclerView chart = new RecyclerView(c.get());
        chart.setAdapter(new StripAdapter(new ArrayList<>(), c.get()));
        c.get().setContentView(chart);
        // The activity is destroyed before the weak reference is made; c.get() still returns the
        // destroyed instance.
        c.pause().stop().destroy();
        return new WeakReference<>(c.get());
    }

    @Test
    public void expiredLoginSendsTheUserToLogIn() throws Exception {
        Context ctx = login("13800000000");
        // Replaces the stored token with one the server rejects, so each screen's first request
        // comes back as expired login.
        SharedPreferencesUtil.getInstance(ctx).putSP("token", "expired");
        Robolectric.buildActivity(NewAllProjectActivity.class).setup();
        TestServer.waitToast("登录已过期，请重新登录");

        // Clears the toast so the second wait cannot be met by the first screen's toast.
        ShadowToast.reset();
        Robolectric.buildActivity(NewDoCollActivity.class).setup();
        TestServer.waitToast("登录已过期，请重新登录");
    }

    @Test
    public void missingDataShowsTheLoadFailurePanel() throws Exception {
        Context ctx = login("13800000000");
        // a subject the server does not know: the answer has no data
        SharedPreferencesUtil.getInstance(ctx).putSP("new_sid", "999");
        // Subject 999 was stored above, so the collected-questions request returns no data.
        Activity coll = Robolectric.buildActivity(NewDoCollActivity.class).setup().get();
        TestServer.waitFor(() -> coll.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        assertEquals("数据加载失败", text(coll, R.id.text_one));
        // Retry is visible on failure; in the empty state it is GONE (see
        // emptyListsShowTheEmptyState), and that is how the two panels differ.
        assertEquals(View.VISIBLE, coll.findViewById(R.id.retry).getVisibility());

        Activity wrong = Robolectric.buildActivity(NewWrongActivity.class).setup().get();
        TestServer.waitFor(() -> wrong.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        assertEquals("数据加载失败", text(wrong, R.id.text_one));
    }

    @Test
    public void emptyListsShowTheEmptyState() throws Exception {
        // This account has no bought banks, collections, chapters or records.
        login("13900000000");
        Activity bought = Robolectric.buildActivity(NewHaveBuyActivity.class).setup().get();
        TestServer.waitFor(() -> bought.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        assertEquals("暂无已购题库", text(bought, R.id.text_one));
        assertEquals(View.GONE, bought.findViewById(R.id.retry).getVisibility());

        Activity coll = Robolectric.buildActivity(NewDoCollActivity.class).setup().get();
        TestServer.waitFor(() -> coll.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        assertEquals("暂时没有收藏的题目", text(coll, R.id.text_one));

        Activity chapters = Robolectric.buildActivity(ChapterPracticeActivity.class).setup().get();
        TestServer.waitFor(() -> chapters.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        assertEquals("暂时没有章节练习", text(chapters, R.id.text_one));

        Activity records = Robolectric.buildActivity(NewDoRecodeActivity.class).setup().get();
        // The records screen uses its own recode_empty view rather than net_lin.
        TestServer.waitFor(() -> records.findViewById(R.id.recode_empty).getVisibility() == View.VISIBLE);
    }
}
