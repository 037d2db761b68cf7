/*
 * The home screen: four tabs (question bank, live, courses, mine) in one container above a bottom
 * bar of text tabs. The int extra "tab" picks the first one shown (default 0; 2 is the course tab).
 */
package io.dcloud.qiexue.activity.home;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.fragment.newbank.TopicFragment;
import io.dcloud.qiexue.fragment.newcourse.NewCourseFragment;
import io.dcloud.qiexue.fragment.newlivestreaming.NewLiveFragment;
import io.dcloud.qiexue.fragment.newmy.NewMineFragment;
import io.dcloud.qiexue.util.ActivityUtils;

public class HomeActivity extends BaseActivity {
    private final Fragment[] fragments = {new TopicFragment(), new NewLiveFragment(),
            new NewCourseFragment(), new NewMineFragment()};
    private TextView[] tabs;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initV() {
        tabs = new TextView[]{findViewById(R.id.home_tab_topic), findViewById(R.id.home_tab_live),
                findViewById(R.id.home_tab_course), findViewById(R.id.home_tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i].setOnClickListener(v -> showTab(index));
        }
    }

    @Override
    protected void initD() {
        showTab(getIntent().getIntExtra("tab", 0));
    }

    private void showTab(int index) {
        ActivityUtils.addOrShowFragmentToActivity(getSupportFragmentManager(), fragments[index], R.id.home_content);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.dataApp : R.color.use_gray));
        }
    }
}
