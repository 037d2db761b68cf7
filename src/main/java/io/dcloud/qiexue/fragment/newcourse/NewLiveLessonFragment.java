/*
 * Shows a paged list of recorded live lessons for one subject and opens a player when a row is
 * tapped. getData sends the stored token and the current page through NewCourseTabPresenter, which
 * answers through onScuess or onFaile. Those callbacks switch between three areas: the list, the
 * empty view (alreadyDownloadRl) and the error panel (netLin, shown while fl is hidden). initD,
 * pull-to-refresh, load-more and retry all end in getData, and page is the state they share. A tap
 * on a ready row goes one of two ways: platform 1 builds a HuodeVideoInfo playlist and starts
 * NewSpeedPlayActivity, and any other platform logs in to the Polyv playback SDK and launches its
 * cloud-class screen.
 */
package io.dcloud.qiexue.fragment.newcourse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bokecc.vod.data.HuodeVideoInfo;
import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.config.PLVLiveScene;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.plv.foundationsdk.log.PLVCommonLog;
import com.plv.livescenes.config.PLVLiveChannelType;
import com.plv.livescenes.feature.login.IPLVSceneLoginManager;
import com.plv.livescenes.feature.login.PLVPlaybackLoginResult;
import com.plv.livescenes.feature.login.PLVSceneLoginManager;
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.adapter.newcourse.NewLiveLessonAdapter;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newlive.LiveVideoBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseTabPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.util.XMathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播回放
 */
public class NewLiveLessonFragment extends BaseFragment implements Contract.BaseView {


    /**
     * The bound views below are set by NewLiveLessonFragment_ViewBinding and become null again on
     * unbind, which is why the delayed and network callbacks check them before use.
     */
    @BindView(R.id.course_livelesson_recycler_view)
    RecyclerView courseLivelessonRecyclerView;
    @BindView(R.id.course_livelesson_foot)
    ClassicsFooter courseLivelessonFoot;
    @BindView(R.id.course_livelesson_refreshLayout)
    SmartRefreshLayout courseLivelessonRefreshLayout;
    /**
     * A new adapter is created on every successful non-empty response, so this always wraps the
     * current list.
     */
    private NewLiveLessonAdapter newLiveLessonAdapter;

    /**
     * Keys under which newInstance stores the two arguments that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.already_download_img)
    ImageView alreadyDownloadImg;
    @BindView(R.id.already_download_empty_text)
    TextView alreadyDownloadEmptyText;
    @BindView(R.id.already_download_rl)
    RelativeLayout alreadyDownloadRl;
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
    @BindView(R.id.fl)
    FrameLayout fl;

    /**
     * mParam1 is sent as s_id in every request, and mParam2 is passed to the player as the "title"
     * extra; both stay null if the fragment has no arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * 1-based page sent with each request; it is reset to 1 by initD, by refresh and on becoming
     * visible, and incremented by load-more.
     */
    private int page = 1;
    /**
     * Rows of the last successful response, replaced on each success and read by position in the
     * item click handler.
     */
    private List<LiveVideoBean.DataBean.ListBean> list;
    /**
     * Rebuilt from scratch on every tap, then handed to the player as the "videoDatas" extra.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    private int years;
    /**
     * lecture_at, total_at and divide carry the tapped row's last rect entry from the loop to the
     * "time" extra; divide keeps its earlier value when a row has an empty rect list.
     */
    private int lecture_at;
    private String total_at;
    private String divide;
    private int lecture_at1;


    /**
     * Starts with the error panel hidden, so only the list area shows until a request fails.
     */
    @Override
    protected void initView(View view) {
        netLin.setVisibility(View.GONE);
    }


    public static NewLiveLessonFragment newInstance(String param1, String param2) {
        NewLiveLessonFragment fragment = new NewLiveLessonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no arguments both params stay null, and getData then sends a null s_id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Only resets the page; it does not request data, so the next getData call asks for page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            page = 1;
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_live_lesson;
    }

    @Override
    protected void initD() {
        page = 1;
        // Load-more is switched off and the footer set to "no more data", so the load-more
        // listener below is registered but not triggered while disabled.
        courseLivelessonRefreshLayout.setEnableLoadMore(false);
        courseLivelessonRefreshLayout.finishLoadMoreWithNoMoreData();
        // Retries with the current page, hiding the error panel before the response arrives;
        // onFaile shows it again if the request fails once more.
        retry.setOnClickListener(v -> {
            showLoading();
            getData();
            netLin.setVisibility(View.GONE);
            fl.setVisibility(View.VISIBLE);
        });
        courseLivelessonRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The Runnable still runs after a 1 s delay even if the view has been unbound
                // meanwhile, so the layout is null-checked before finishLoadMore.
                courseLivelessonRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getData();

                        if (courseLivelessonRefreshLayout == null) {
                            return;
                        }
                        courseLivelessonRefreshLayout.finishLoadMore();
                    }
                }, 1000);
            }
        });
        courseLivelessonRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the old rows and notifies the adapter so they vanish at once, then asks
                // for page 1; finishRefresh is called as soon as the request is sent, not when it
                // completes.
                courseLivelessonRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        if (list != null) {
                            list.clear();
                            if (newLiveLessonAdapter != null) {
                                newLiveLessonAdapter.notifyDataSetChanged();
                            }
                        }
                        getData();
                        if (courseLivelessonRefreshLayout == null) {
                            return;
                        }
                        courseLivelessonRefreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });

        getData();
    }

    /**
     * Builds a header map holding only Authorization and a body map, e.g. a first load sends
     * s_id=mParam1, typ=2, rule="1", page=1. A new presenter is made per call, and its result
     * returns through onScuess or onFaile on this fragment.
     */
    public void getData() {
        String token = SharedPreferencesUtil.getInstance(getContext()).getSP("token");

        HashMap<String, Object> map = new HashMap<>();

        map.put("Authorization", token);
        HashMap<String, Object> retparm = new HashMap<>();
        retparm.put("s_id", mParam1);
        retparm.put("typ", 2);
        retparm.put("rule", "1");
        retparm.put("page", page);

        NewCourseTabPresenter newCourseTabPresenter = new NewCourseTabPresenter(this);

        newCourseTabPresenter.startVideo(map, retparm);
    }

    /**
     * Responses that are not a LiveVideoBean are ignored after loading is dismissed; err 0 means
     * success, and any other value goes to loadFail.
     */
    @Override
    public void onScuess(Object objectBean) {
        dismissLoading();
        if (objectBean instanceof LiveVideoBean) {
            LiveVideoBean bean = (LiveVideoBean) objectBean;

            if (bean.getErr() == 0) {

                list = bean.getData().getList();
                // Each early return covers a response arriving after the view was unbound;
                // otherwise the list replaces the empty view and gets a fresh adapter and layout
                // manager.
                if (list.size() > 0) {
                    if (alreadyDownloadRl == null) return;
                    alreadyDownloadRl.setVisibility(View.GONE);
                    if (courseLivelessonRecyclerView == null) return;
                    courseLivelessonRecyclerView.setVisibility(View.VISIBLE);

                    newLiveLessonAdapter = new NewLiveLessonAdapter(list, getActivity());
                    courseLivelessonRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    courseLivelessonRecyclerView.setAdapter(newLiveLessonAdapter);
                    //直接跳转
                    newLiveLessonAdapter.setOnItemClickListener((view, position) -> {
                        HuodeVideoInfo videoinfo = null;
                        videoDatas = new ArrayList<>();
                        LiveVideoBean.DataBean.ListBean listBean = list.get(position);
                        int live_states = listBean.getLive_states();
                        String cla_url = listBean.getCla_url();
                        int live_platform = listBean.getLive_platform();
                        // Saved before any branching, so tapping a row in any state overwrites the
                        // stored "class_url".
                        SharedPreferencesUtil.getInstance(getContext()).putSP("class_url", cla_url);
                        if (live_states == 3) {//回放生成成功（可以观看了）
                            if (live_platform == 1) {
                                // Walks the whole list, not just the tapped row, so the player
                                // gets a playlist of every row with live_states 3 and
                                // live_platform 1, in list order.
                                for (int i = 0; i < list.size(); i++) {
                                    LiveVideoBean.DataBean.ListBean listBean2 = list.get(i);
                                    int live_states1 = listBean2.getLive_states();
                                    int live_platform1 = listBean2.getLive_platform();
                                    if (live_states1 == 3 && live_platform1 == 1) {//三：回放生成成功（可以观看了）
                                        String live_courseware = listBean2.getLive_courseware();
                                        int live_duration = listBean2.getLive_duration();
                                        String live_instructor = listBean2.getLive_instructor();
                                        String live_revideo_id = listBean2.getLive_revideo_id();
                                        int live_s_id = listBean2.getLive_s_id();
                                        int live_id = listBean2.getLive_id();
                                        int is_coll = listBean2.getIs_coll();
                                        years = listBean2.getYears();
                                        List<LiveVideoBean.DataBean.ListBean.RectBean> rect = listBean2.getRect();
                                        videoinfo = new HuodeVideoInfo(live_courseware, live_revideo_id,
                                            live_duration + "", "", live_instructor);
                                        videoinfo.setNickname(live_instructor);
                                        videoinfo.setVideoTitle(live_courseware);
                                        videoinfo.setVideoId(live_revideo_id);
                                        videoinfo.setSid(live_s_id + "");
                                        videoinfo.setCid(live_id + "");
                                        videoinfo.setIs_coll(is_coll);
                                        videoinfo.setYear(years + "");
                                        videoinfo.setColId(live_id + "");
                                        // For each rect entry the progress is
                                        // lecture_at/total_at*100; e.g. 30 of 6000 gives 0.5,
                                        // strictly between 0 and 1, so strTimes is forced to "1"
                                        // and strTime is not set. Otherwise strTimes comes from
                                        // XMathUtil.pronum, and a result of "100" makes the start
                                        // time 0 instead of lecture_at1. total_at must be a
                                        // numeric string.
                                        if (rect != null && rect.size() > 0) {
                                            for (int j = 0; j < rect.size(); j++) {
                                                lecture_at1 = rect.get(j).getLecture_at();
                                                String total_at1 = rect.get(j).getTotal_at();
                                                Double percent = Double.valueOf(lecture_at1) / Double.valueOf(total_at1) * 100.0;
                                                if (percent > 0 && percent < 1) {
                                                    videoinfo.setStrTimes("1");
                                                } else {
                                                    String strTimes = XMathUtil.pronum(lecture_at1, Integer.valueOf(total_at1));
                                                    videoinfo.setStrTimes(strTimes);
                                                    if (strTimes.equals("100")) {
                                                        videoinfo.setStrTime(0);
                                                    } else {
                                                        videoinfo.setStrTime(lecture_at1);
                                                    }

                                                }
                                                // With a rect record, the entry's video time becomes
                                                // the last entry's total_at instead of
                                                // live_duration.
                                                live_duration = Integer.valueOf(total_at1);
                                            }
                                        }


                                        videoinfo.setVideoTime(live_duration + "");
                                        videoDatas.add(videoinfo);
                                    }

                                }


                                // The tapped row is read again for the extras of the launch
                                // intent.
                                LiveVideoBean.DataBean.ListBean listBean2 = list.get(position);
                                int id = listBean2.getLive_id();

                                String live_viewurl = listBean2.getLive_revideo_id();
                                int live_s_id = listBean2.getLive_s_id();

                                String live_courseware = listBean2.getLive_courseware();
                                int years = listBean2.getYears();
                                List<LiveVideoBean.DataBean.ListBean.RectBean> rect = listBean2.getRect();


                                // Only the last rect entry's values are kept. A null rect sets
                                // divide to "1", which is not "100", so the start time falls back
                                // to lecture_at, 0 without a record.
                                lecture_at = 0;
                                if (rect != null) {
                                    for (int j = 0; j < rect.size(); j++) {
                                        lecture_at = rect.get(j).getLecture_at();
                                        total_at = rect.get(j).getTotal_at();


                                        divide = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at));

                                    }
                                } else {
                                    divide = "1";
                                }


                                // The tapped row's subject id is saved under Constants.SUBJECT
                                // before the player starts.
                                SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.SUBJECT, live_s_id + "");
                                Intent intent = new Intent(getContext(), NewSpeedPlayActivity.class);
                                intent.putExtra("videoId", live_viewurl);
                                intent.putExtra("videoTitle", live_courseware);
                                intent.putExtra("tag", "1");
                                intent.putExtra("title", mParam2);
                                intent.putExtra("cid", id + "");
                                intent.putExtra("sid", live_s_id + "");
                                intent.putExtra("years", years);
                                intent.putParcelableArrayListExtra("videoDatas", videoDatas);
                                // "time" is the start position; when rect is non-null but empty,
                                // lecture_at is 0 and divide is left over from an earlier tap, or
                                // null on the first one, so the start is 0.
                                if ("100".equals(divide)) {
                                    intent.putExtra("time", 0);
                                } else {
                                    intent.putExtra("time", lecture_at);

                                }
                                intent.putExtra("type", 2);
                                startActivity(intent);
                            } else {
                                String live_bao_app_id = listBean.getLive_bao_app_id();
                                String live_bao_app_secret = listBean.getLive_bao_app_secret();
                                String live_bao_user_id = listBean.getLive_bao_user_id();
                                String live_viewurl = listBean.getLive_viewurl();
                                String live_revideo_id = listBean.getLive_revideo_id();
                                loginPlayback(live_viewurl, live_revideo_id, live_bao_app_id, live_bao_app_secret, live_bao_user_id);
                            }
                        } else if (live_states == 2) {//回放生成中（请耐心等待）
                            ToastUtil.showText(getContext(), "回放生成中，请耐心等待");
                        }

                    });
                } else {
                    if (courseLivelessonRecyclerView == null) return;
                    courseLivelessonRecyclerView.setVisibility(View.GONE);
                    alreadyDownloadRl.setVisibility(View.VISIBLE);
                }
            } else {
                loadFail();

            }

        }

    }

    /**
     * Returns silently when there is no view URL. The channel id is the last path segment without
     * a query, e.g. "a/b/123456?x=1" gives "123456" and "a/b/123456" gives the same.
     */
    private void loginPlayback(String live_viewurl, String live_revideo_id, String bao_app_id, String bao_app_secret, String live_bao_user_id) {
        if (TextUtils.isEmpty(live_viewurl)) {
            return;
        }
        // 频道号取观看地址最后一段路径（去掉查询参数）
        String channelId;
        if (live_viewurl.contains("?")) {
            channelId = live_viewurl.substring(live_viewurl.lastIndexOf("/") + 1, live_viewurl.lastIndexOf("?"));
        } else {
            channelId = live_viewurl.substring(live_viewurl.lastIndexOf("/") + 1);
        }


        final PLVSceneLoginManager loginManager = new PLVSceneLoginManager();


        String finalChannelId = channelId;


        // Login result callbacks arrive on the listener below, which reads finalChannelId and the
        // other captured arguments.
        loginManager.loginPlaybackNew(bao_app_id, bao_app_secret, live_bao_user_id, channelId, live_revideo_id, new IPLVSceneLoginManager.OnLoginListener<PLVPlaybackLoginResult>() {
            @Override
            public void onLoginSuccess(PLVPlaybackLoginResult result) {
                // 缓存频道参数配置
                PLVLiveChannelConfigFiller.setupAccount(live_bao_user_id, bao_app_id, bao_app_secret);
                // 跳转场景化播放页

                PLVLiveChannelType channelType = result.getChannelTypeNew();
                // Only channel types the cloud-class scene supports are launched; other types show
                // a toast and nothing opens.
                if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                    String phone = SharedPreferencesUtil.getInstance(getActivity()).getSP("phone");
                    String stu_id = SharedPreferencesUtil.getInstance(getActivity()).getSP("stu_id");

                    String nickName;
                    // An 11-character phone is masked to its first 3 and last 4 characters, e.g.
                    // "12345678901" becomes "123****8901"; any other length gives an empty
                    // nickname. stu_id is passed as the viewer id.
                    if (phone.length() == 11) {
                        nickName = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                    } else {
                        nickName = "";
                    }
                    PLVLaunchResult launchResult = PLVLCCloudClassActivity.launchPlayback(getActivity(), finalChannelId, channelType,live_revideo_id, stu_id, nickName,
                        "", 0);
                    // Launch errors are shown to the user, not logged.
                    if (!launchResult.isSuccess()) {
                        ToastUtils.showShort(launchResult.getErrorMessage());
                    }
                } else {
                    ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type);
                }

            }

            @Override
            public void onLoginFailed(String errorMessage, Throwable error) {
                // Login failures show the SDK message and log both messages of the Throwable.
                ToastUtils.showShort(errorMessage);

                PLVCommonLog.e("tag", "loginPlayback onLoginFailed:" + error.getMessage() + "==" + error.getLocalizedMessage());
            }
        });
    }

    /**
     * Chooses between a network message and a load-failed message using NetUtil, and does nothing
     * after unbind. In both cases it shows retry and the error panel and hides fl.
     */
    @Override
    public void onFaile(String msg) {
        Log.e("tag", "onFaile: " + msg);
        dismissLoading();
        if (textOne == null) return;
        if (!NetUtil.isNetworkAvailable(getContext())) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        fl.setVisibility(View.GONE);

        // Also hides the empty view so it never shows together with the error panel.
        alreadyDownloadRl.setVisibility(View.GONE);

    }

    /**
     * Used when the server replies with a non-zero err. It always shows "load failed", does
     * nothing once the view is unbound, and leaves alreadyDownloadRl as it was.
     */
    public void loadFail() {
        dismissLoading();
        if (textOne == null) return;
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        fl.setVisibility(View.GONE);

    }
}
