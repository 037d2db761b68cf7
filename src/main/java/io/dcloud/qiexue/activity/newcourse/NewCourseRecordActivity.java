/*
 * Study record: the study time of /newclass/analyse above a pager with the watch history
 * (NewCourseHistoryFragment) and the study track (NewCourseTrackFragment).
 */
package io.dcloud.qiexue.activity.newcourse;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.adapter.newcourse.NewLiveLessonPagerAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newcourse.NewCourseDurationBean;
import io.dcloud.qiexue.fragment.newcourse.NewCourseHistoryFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseTrackFragment;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewAuditionPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets the study-time reply through Contract.BaseView: onScuess with the bean or onFaile with a
 * message.
 */
public class NewCourseRecordActivity extends BaseActivity implements Contract.BaseView {
    /**
     * The single line that shows either the loaded durations or the failure text.
     */
    private TextView duration;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_course_record;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("学习记录");
        // The back arrow closes the page without waiting for the request.
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        duration = findViewById(R.id.record_duration);
        // The order of this list must match the order of the titles: history first, track second.
        List<Fragment> fragments = Arrays.asList(new NewCourseHistoryFragment(), new NewCourseTrackFragment());
        ((ViewPager) findViewById(R.id.record_pager)).setAdapter(new NewLiveLessonPagerAdapter(getSupportFragmentManager(),
                fragments, new String[]{"观看历史", "学习轨迹"}));
    }

    @Override
    protected void initD() {
        Map<String, Object> header = new HashMap<>();
        // The saved login token is sent as the Authorization header; the reply arrives in onScuess
        // or onFaile.
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        new NewAuditionPresenter(this).analyse(header);
    }

    @Override
    public void onScuess(Object object) {
        // Replies of other types are ignored, leaving the text as it was.
        if (!(object instanceof NewCourseDurationBean)) return;
        NewCourseDurationBean bean = (NewCourseDurationBean) object;
        // A non-zero err or a missing data block shows the server's message and leaves the text
        // unchanged.
        if (bean.getErr() != 0 || bean.getData() == null) {
            ToastUtil.showText(this, bean.getMsg());
            return;
        }
        NewCourseDurationBean.DataBean d = bean.getData();
        // Integer division by 60 drops any remainder, so a today_dur of 150 shows as 2 before the
        // minutes label; study_days is shown as given.
        duration.setText("今日学习" + d.getToday_dur() / 60 + "分钟    累计学习" + d.getTotal_dur() / 60
                + "分钟    学习" + d.getStudy_days() + "天");
    }

    @Override
    public void onFaile(String object) {
        // A failure replaces the text, so an earlier result is not left on screen.
        duration.setText("学习时长加载失败");
    }
}
