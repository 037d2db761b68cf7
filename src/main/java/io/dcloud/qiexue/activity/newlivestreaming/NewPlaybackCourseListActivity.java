/*
 * Activity for a playback course list, built from activity_new_playback_course_list. Its bound
 * views are a header, a refreshable RecyclerView with a footer, and a network-error panel. It
 * shows the replays of the course that the playback-by-course list stored ("courseId", titled
 * "course"), asked page by page from /newclass/new_class through NewCourseTabPresenter; a tapped
 * replay opens the player with the list as its playlist, or the cloud-class playback when it is a
 * platform 2 one.
 */
package io.dcloud.qiexue.activity.newlivestreaming;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bokecc.vod.data.HuodeVideoInfo;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.newcourse.NewCopySowCatalogueActivity;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.adapter.NewLiveStreaming.NewPlaybackCourseListAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newcourse.NewCourseTabBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseTabPresenter;
import io.dcloud.qiexue.util.OtherUtils;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.util.XMathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回放课程列表
 */

public class NewPlaybackCourseListActivity extends BaseActivity implements Contract.BaseView {
    private static final int COUNT = 10;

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
    private final List<NewCourseTabBean.DataBean.ListBean> list = new ArrayList<>();
    private int page = 1;

    @Override
    protected void initV() {
        copySowCatalogueTitle.setText(SharedPreferencesUtil.getInstance(this).getSP("course"));
        copySowCatalogueImg.setOnClickListener(v -> finish());
        newPlaybackCourseListAdapter = new NewPlaybackCourseListAdapter(list, this);
        newPlaybackCourseListAdapter.setOnItemClickListener((view, position) -> play(position));
        copySowCatalogueRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        copySowCatalogueRecyclerView.setAdapter(newPlaybackCourseListAdapter);
        copySowCatalogueRefreshLayout.setOnRefreshListener(layout -> getData(1));
        copySowCatalogueRefreshLayout.setOnLoadMoreListener(layout -> getData(page + 1));
        retry.setOnClickListener(v -> {
            showLoading();
            getData(1);
        });
    }

    @Override
    protected void initD() {
        getData(1);
    }

    private void getData(int page) {
        this.page = page;
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        Map<String, Object> params = new HashMap<>();
        params.put("s_id", SharedPreferencesUtil.getInstance(this).getSP("courseId"));
        params.put("typ", 1);
        params.put("rule", "1");
        params.put("page", page);
        params.put("count", COUNT);
        new NewCourseTabPresenter(this).starts(header, params);
    }

    /**
     * A platform 2 replay opens the cloud-class playback; any other opens the player on the tapped
     * replay, with the shown replays that are not platform 2 as its playlist.
     */
    private void play(int position) {
        NewCourseTabBean.DataBean.ListBean tapped = list.get(position);
        if (tapped.getLive_platform() == 2) {
            NewCopySowCatalogueActivity.loginPlayback(this, tapped.getLive_viewurl(), tapped.getLive_revideo_id(),
                    tapped.getLive_bao_app_id(), tapped.getLive_bao_app_secret(), tapped.getLive_bao_user_id());
            return;
        }
        ArrayList<HuodeVideoInfo> videoDatas = new ArrayList<>();
        HuodeVideoInfo played = null;
        for (NewCourseTabBean.DataBean.ListBean bean : list) {
            if (bean.getLive_platform() == 2) {
                continue;
            }
            HuodeVideoInfo info = new HuodeVideoInfo(bean.getPlay_name(), bean.getPlay_replay_id(), bean.getPlay_duration() + "", "", bean.getPlay_instructor());
            List<NewCourseTabBean.DataBean.ListBean.RectBean> rect = bean.getRect();
            boolean watched = rect != null && rect.size() > 0 && OtherUtils.isNumeric(rect.get(0).getTotal_at());
            String strTimes = watched ? XMathUtil.pronum(rect.get(0).getLecture_at(), Integer.valueOf(rect.get(0).getTotal_at())) : "0";
            info.setStrTimes(strTimes);
            info.setStrTime(watched && !strTimes.equals("100") ? rect.get(0).getLecture_at() : 0);
            info.setIs_coll(bean.getIs_coll());
            info.setColId(bean.getPlay_id() + "");
            info.setCid(bean.getPlay_id() + "");
            info.setSid(bean.getPlay_sid() + "");
            info.setYear(bean.getS_year() + "");
            videoDatas.add(info);
            if (bean == tapped) {
                played = info;
            }
        }
        SharedPreferencesUtil.getInstance(this).putSP(Constants.SUBJECT, played.getSid());
        Intent intent = new Intent(this, NewSpeedPlayActivity.class);
        intent.putExtra("videoId", played.getVideoId());
        intent.putExtra("videoTitle", played.getVideoTitle());
        intent.putExtra("tag", "1");
        intent.putExtra("title", copySowCatalogueTitle.getText().toString());
        intent.putExtra("cid", played.getCid());
        intent.putExtra("sid", played.getSid());
        intent.putParcelableArrayListExtra("videoDatas", videoDatas);
        intent.putExtra("time", played.getStrTime());
        intent.putExtra("type", 2);
        intent.putExtra("years", tapped.getS_year());
        startActivity(intent);
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (netLin == null || !(object instanceof NewCourseTabBean)) {
            return;
        }
        copySowCatalogueRefreshLayout.finishRefresh();
        copySowCatalogueRefreshLayout.finishLoadMore();
        NewCourseTabBean bean = (NewCourseTabBean) object;
        if (bean.getErr() != 0) {
            ToastUtil.showText(this, bean.getMsg());
            showLoadFail();
            return;
        }
        List<NewCourseTabBean.DataBean.ListBean> rows = bean.getData() == null ? null : bean.getData().getList();
        if (page == 1) {
            list.clear();
        }
        if (rows != null) {
            list.addAll(rows);
        }
        newPlaybackCourseListAdapter.setData(list);
        copySowCatalogueRefreshLayout.setNoMoreData(rows == null || rows.size() < COUNT);
        if (list.isEmpty()) {
            showPanel(R.mipmap.nodata_gray_wuti, "暂无回放课程哦～", null);
        } else {
            netLin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        if (netLin == null) {
            return;
        }
        copySowCatalogueRefreshLayout.finishRefresh();
        copySowCatalogueRefreshLayout.finishLoadMore();
        showLoadFail();
    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_playback_course_list;
    }
}
