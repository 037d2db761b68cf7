/*
 * Hosts two fragments in one container (rank_main) and switches between them with two tab text
 * views, while the back icon closes the screen. Both fragments are created once as fields, so
 * every switch passes the same instance to ActivityUtils.addOrShowFragmentToActivity. initD puts
 * the first fragment in place, and each tab click restyles both tabs before switching.
 */
package io.dcloud.qiexue.activity.newlivestreaming;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.fragment.newliveopen.NewLookBackFragment;
import io.dcloud.qiexue.fragment.newliveopen.NewOpenClassFragment;
import io.dcloud.qiexue.util.ActivityUtils;

public class NewLiveOpenClassActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_zhaosheng)
    TextView tv_zhaosheng;
    @BindView(R.id.tv_xiaozu)
    TextView tv_xiaozu;
    @BindView(R.id.re_tab)
    RelativeLayout reTab;
    @BindView(R.id.rank_main)
    FrameLayout rankMain;
    /**
     * Created with the activity and reused on every tab click, so each tab always maps to one
     * fragment object.
     */
    NewOpenClassFragment newOpenClassFragment = new NewOpenClassFragment();
    NewLookBackFragment newLookBackFragment = new NewLookBackFragment();
    @Override
    protected void initV() {

    }

    @Override
    protected void initD() {
        // Starting content is the first fragment; the tab styling at start comes from the layout,
        // not from code.
        ActivityUtils.addOrShowFragmentToActivity(getSupportFragmentManager(),
                newOpenClassFragment, R.id.rank_main);
    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_live_open_class;
    }

    @OnClick({R.id.iv_back, R.id.tv_zhaosheng, R.id.tv_xiaozu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_zhaosheng:
                // The tapped tab gets the "common" drawable and the dataApp colour, and the other
                // tab gets the "select" drawable and use_gray; the second case mirrors this.
                tv_xiaozu.setBackgroundResource(R.drawable.shape_rank_select_right);
                tv_zhaosheng.setBackgroundResource(R.drawable.shape_rank_common_left);
                tv_zhaosheng.setTextColor(getResources().getColor(R.color.dataApp));
                tv_xiaozu.setTextColor(getResources().getColor(R.color.use_gray));
                ActivityUtils.addOrShowFragmentToActivity(getSupportFragmentManager(),
                        newOpenClassFragment, R.id.rank_main);
                break;
            case R.id.tv_xiaozu:
                tv_zhaosheng.setBackgroundResource(R.drawable.shape_rank_select_left);
                tv_xiaozu.setBackgroundResource(R.drawable.shape_rank_common_right);
                tv_xiaozu.setTextColor(getResources().getColor(R.color.dataApp));
                tv_zhaosheng.setTextColor(getResources().getColor(R.color.use_gray));
                ActivityUtils.addOrShowFragmentToActivity(getSupportFragmentManager(),
                        newLookBackFragment, R.id.rank_main);
                break;
        }
    }
}
