/*
 * Activity for a playback course list, built from activity_new_playback_course_list. Its bound
 * views are a header, a refreshable RecyclerView with a footer, and a network-error panel. initV
 * and initD do nothing, so the screen shows only what the layout declares.
 */
package io.dcloud.qiexue.activity.newlivestreaming;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewPlaybackCourseListAdapter;
import io.dcloud.qiexue.base.BaseActivity;

/**
 * 回放课程列表
 */

public class NewPlaybackCourseListActivity extends BaseActivity {

    @BindView(R.id.copy_sow_catalogue_img)
    ImageView copySowCatalogueImg;
    @BindView(R.id.copy_sow_catalogue_title)
    TextView copySowCatalogueTitle;
    @BindView(R.id.copy_sow_catalogue_rl)
    RelativeLayout copySowCatalogueRl;
    @BindView(R.id.copy_sow_catalogue_recycler_view)
    RecyclerView copySowCatalogueRecyclerView;
    @BindView(R.id.copy_sow_catalogue_foot)
    ClassicsFooter copySowCatalogueFoot;
    @BindView(R.id.copy_sow_catalogue_refreshLayout)
    SmartRefreshLayout copySowCatalogueRefreshLayout;
    /**
     * These ids match the error panel that NewInterestedActivity fills on failure: an image, two
     * lines of text, a retry label and the panel container.
     */
    @BindView(R.id.img_net)
    ImageView imgNet;
    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_two)
    TextView textTwo;
    @BindView(R.id.retry)
    TextView retry;
    @BindView(R.id.net_lin)
    LinearLayout netLin;
    private NewPlaybackCourseListAdapter newPlaybackCourseListAdapter;

    @Override
    protected void initV() {

    }

    @Override
    protected void initD() {

    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_playback_course_list;
    }
}
