/*
 * Logs in, then opens each listed activity with Robolectric's `buildActivity(...).setup()` and the
 * extras given, then hosts each listed fragment through `TestServer.host`. For every screen, its
 * own layout resource, read from `getActivityLayout` or `getFragmentLayout`, is inflated fresh.
 * Every id found there must also be present in the screen's shown hierarchy. A failure names the
 * screen's class, so one test run points at the screen whose layout is missing views.
 */
package io.dcloud.qiexue;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import java.util.ArrayList;
import java.util.List;

import io.dcloud.qiexue.activity.NewAboutActivity;
import io.dcloud.qiexue.activity.WebViewActivity;
import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.activity.jiangyi.JiangYiActivity;
import io.dcloud.qiexue.activity.jiangyi.NewJiangYiActivity;
import io.dcloud.qiexue.activity.jiangyi.ShowPdfActivity;
import io.dcloud.qiexue.activity.my.NewMyTeacherActivity;
import io.dcloud.qiexue.activity.my.UpdateInfoActivity;
import io.dcloud.qiexue.activity.newcourse.NewAuditionAllProjectActivity;
import io.dcloud.qiexue.activity.newcourse.NewChangeProjectActivity;
import io.dcloud.qiexue.activity.newcourse.NewCollectCourseActiity;
import io.dcloud.qiexue.activity.newcourse.NewCollectCourseListActivity;
import io.dcloud.qiexue.activity.newcourse.NewCopySowCatalogueActivity;
import io.dcloud.qiexue.activity.newcourse.NewCourseRecordActivity;
import io.dcloud.qiexue.activity.newcourse.NewStuHaveBuyActivity;
import io.dcloud.qiexue.activity.newcourse.NewStudentAllProjectActivity;
import io.dcloud.qiexue.activity.newdoexeces.ChapterPracticeActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewAllProjectActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewDoCollActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewDoRecodeActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewHaveBuyActivity;
import io.dcloud.qiexue.activity.newdoexeces.NewWrongActivity;
import io.dcloud.qiexue.activity.newdoexeces.PaperIntroduceActivity;
import io.dcloud.qiexue.activity.newdoexeces.PreviousPastActivity;
import io.dcloud.qiexue.activity.newlivestreaming.NewLiveOpenClassActivity;
import io.dcloud.qiexue.activity.newlivestreaming.NewPlaybackCourseListActivity;
import io.dcloud.qiexue.activity.newlogin.NewInterestedActivity;
import io.dcloud.qiexue.activity.newlogin.NewLoginActivity;
import io.dcloud.qiexue.activity.newlogin.NewPwsForgetActivity;
import io.dcloud.qiexue.activity.newlogin.NewRegistActivity;
import io.dcloud.qiexue.activity.newmy.EditAddressActivity;
import io.dcloud.qiexue.activity.newmy.MyAddressActivity;
import io.dcloud.qiexue.activity.newmy.NewFeedActivity;
import io.dcloud.qiexue.activity.newmy.NewFeedListActivity;
import io.dcloud.qiexue.activity.newmy.NewInformationActivity;
import io.dcloud.qiexue.activity.newmy.NewInformationListActivity;
import io.dcloud.qiexue.activity.newmy.NewNickActivity;
import io.dcloud.qiexue.activity.newmy.NewUpdatePwsActivity;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.activity.zxing.activity.CaptureActivity;
import io.dcloud.qiexue.activity.zxing.activity.ScannerSureActivity;
import io.dcloud.qiexue.adapter.newmine.NewPayActivity;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.fragment.newbank.TopicFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseHistoryFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseTabFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseTrackFragment;
import io.dcloud.qiexue.fragment.newcourse.NewDownloadCenterFragment;
import io.dcloud.qiexue.fragment.newcourse.NewLiveLessonFragment;
import io.dcloud.qiexue.fragment.newcourse.NewLiveStreamingFragment;
import io.dcloud.qiexue.fragment.newliveopen.NewLookBackFragment;
import io.dcloud.qiexue.fragment.newliveopen.NewOpenClassFragment;
import io.dcloud.qiexue.fragment.newlivestreaming.NewLiveFragment;
import io.dcloud.qiexue.fragment.newlivestreaming.NewPlaybackCourseFragment;
import io.dcloud.qiexue.fragment.newlivestreaming.NewPlaybackTimeFragment;
import io.dcloud.qiexue.fragment.newmy.NewCollClassFragment;
import io.dcloud.qiexue.fragment.newmy.NewMineFragment;
import io.dcloud.qiexue.fragment.newmy.NewOrderFragment;
import io.dcloud.qiexue.fragment.newmy.NewTopicCollFragment;
import io.dcloud.qiexue.fragment.question.NewAskQuesFragment;
import io.dcloud.qiexue.fragment.question.NewQuesListFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every activity and fragment of the app opens, logged in, with the extras its starters send, and
 * shows its own layout: each id of the layout is found in the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {
    /**
     * One server runs for the whole class; `stopServer` shuts it down after the test.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    /**
     * Extras come as key, value pairs. An Integer value is put as an int extra and anything else
     * is cast to String. ("type", 3, "name", "") gives int type=3 and String name="". An odd count
     * throws ArrayIndexOutOfBounds, and a value of another type throws ClassCastException.
     */
    private static Intent intent(Class<? extends Activity> cls, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Integer values go in as int extras, the rest as strings.
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
            else intent.putExtra((String) extras[i], (String) v);
        }
        return intent;
    }

    /**
     * Pre-order walk that collects every id except NO_ID. Repeated ids are kept; each is just
     * looked up again.
     */
    private static List<Integer> ids(View view, List<Integer> out) {
        if (view.getId() != View.NO_ID) out.add(view.getId());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) ids(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static void assertShowsLayout(String name, View shown, int layout) {
        // Inflating with a null parent drops the root's layout params but keeps every id. Only
        // presence is checked later, not view type or visibility.
        View expected = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        for (int id : ids(expected, new ArrayList<>())) {
            assertNotNull(name + " lacks a view of its layout", shown.findViewById(id));
        }
    }

    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        // The session is created before any screen opens, so screens that read a logged-in user
        // find one.
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000000");
        // The same key can take a different extra type on different screens: "type" is an int for
        // most, but the String "1" for PreviousPastActivity.
        Intent[] activities = {
                intent(MainActivity.class),
                intent(HomeActivity.class, "tab", 2),
                intent(NewAboutActivity.class),
                intent(WebViewActivity.class, "url", "http://student.api.example/agreement/1.html", "type", 3, "name", ""),
                intent(ShowPdfActivity.class, "url", "http://student.api.example/handout/a.pdf", "type", 3, "name", ""),
                intent(JiangYiActivity.class, "sid", "12"),
                intent(NewJiangYiActivity.class, "sid", "12"),
                intent(NewMyTeacherActivity.class),
                intent(UpdateInfoActivity.class),
                intent(NewAuditionAllProjectActivity.class, "type", 0),
                intent(NewChangeProjectActivity.class, "size", 1),
                intent(NewCollectCourseListActivity.class, "coll_id", "12", "name", "建筑工程"),
                intent(NewCopySowCatalogueActivity.class, "stype", 1, "s_id", "21", "s_name", "建筑工程", "years", 2026),
                intent(NewCollectCourseActiity.class),
                intent(NewCourseRecordActivity.class),
                intent(NewStuHaveBuyActivity.class),
                intent(NewStudentAllProjectActivity.class),
                intent(PreviousPastActivity.class, "type", "1"),
                intent(ChapterPracticeActivity.class),
                intent(NewAllProjectActivity.class),
                intent(NewHaveBuyActivity.class),
                intent(NewDoCollActivity.class),
                intent(NewWrongActivity.class),
                intent(NewDoRecodeActivity.class),
                intent(PaperIntroduceActivity.class, "n_id", 1, "type", 1, "typename", "历年真题", "name", "真题"),
                intent(NewLiveOpenClassActivity.class),
                intent(NewPlaybackCourseListActivity.class),
                intent(NewInterestedActivity.class, "type", 1),
                intent(NewLoginActivity.class),
                intent(NewPwsForgetActivity.class),
                intent(NewRegistActivity.class, "pid", 3, "pname", "一级建造师"),
                intent(EditAddressActivity.class),
                intent(MyAddressActivity.class),
                intent(NewFeedActivity.class),
                intent(NewFeedListActivity.class),
                intent(NewInformationActivity.class),
                intent(NewInformationListActivity.class),
                intent(NewNickActivity.class),
                intent(NewUpdatePwsActivity.class),
                intent(NewSpeedPlayActivity.class, "videoId", "REV813", "videoTitle", "第一讲", "tag", "1", "title", "目录", "cid", "813", "sid", "21", "type", 1),
                intent(CaptureActivity.class),
                intent(ScannerSureActivity.class),
                intent(NewPayActivity.class, "orderid", "124", "price", "100", "company_id", 1),
        };
        for (Intent intent : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // `setup` drives the activity through create, start, resume and visible. The cast
            // requires every listed activity to extend BaseActivity, otherwise ClassCastException.
            BaseActivity activity = (BaseActivity) Robolectric.buildActivity(cls, intent).setup().get();
            // Searching under `android.R.id.content` limits the lookup to what the activity set as
            // its content, leaving out the window decor.
            assertShowsLayout(cls.getSimpleName(), activity.findViewById(android.R.id.content), activity.getActivityLayout());
        }
        // Fragments that take arguments are built through their `newInstance` factories; the
        // others use the default constructor.
        BaseFragment[] fragments = {
                new NewCourseHistoryFragment(),
                new NewCourseTrackFragment(),
                NewLiveStreamingFragment.newInstance("35", "直播"),
                new NewDownloadCenterFragment(),
                NewLiveLessonFragment.newInstance("35", "直播"),
                new NewOpenClassFragment(),
                new NewCollClassFragment(),
                NewOrderFragment.newInstance("1", ""),
                new TopicFragment(),
                new NewCourseFragment(),
                new NewCourseTabFragment(),
                new NewLookBackFragment(),
                new NewLiveFragment(),
                new NewPlaybackCourseFragment(),
                new NewPlaybackTimeFragment(),
                new NewMineFragment(),
                new NewTopicCollFragment(),
                new NewAskQuesFragment(),
                new NewQuesListFragment(),
        };
        for (BaseFragment fragment : fragments) {
            TestServer.host(fragment);
            // The fragment must have created a view while being hosted before its ids can be
            // compared.
            assertNotNull(fragment.getView());
            assertShowsLayout(fragment.getClass().getSimpleName(), fragment.getView(), fragment.getFragmentLayout());
        }
    }
}
