/*
 * Shows the lesson catalogue of one unit and starts playback of a chosen lesson. initV reads the
 * unit id, name, type and year from the launching intent. Each onResume calls getData, which asks
 * a presenter for the list, and the reply comes back through onScuess or onFaile. Live replies are
 * turned into NewCourseTabBean list items, so one adapter and one click handler serve both reply
 * types. A tap either logs in to the cloud-class playback service or builds a playlist from the
 * whole list and opens NewSpeedPlayActivity. The retry button reloads after onFaile or loadFail
 * has swapped the list for an error panel.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bokecc.dwlivedemo.DWApplication;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.adapter.newcourse.NewCopySowCatalogueAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newcourse.NewCourseTabBean;
import io.dcloud.qiexue.bean.newlive.LiveCourseBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseTabPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.OtherUtils;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.util.XMathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewCopySowCatalogueActivity extends BaseActivity implements Contract.BaseView  {

    @BindView(R.id.copy_sow_catalogue_img)
    ImageView copySowCatalogueImg;
    @BindView(R.id.copy_sow_catalogue_title)
    TextView copySowCatalogueTitle;
    @BindView(R.id.copy_sow_catalogue_refreshLayout)
    SmartRefreshLayout copySowCatalogueRefreshLayout;
    @BindView(R.id.copy_sow_catalogue_recycler_view)
    RecyclerView copySowCatalogueRecyclerView;
    @BindView(R.id.copy_sow_catalogue_foot)
    ClassicsFooter copySowCatalogueFoot;
    @BindView(R.id.course_audition_null_img)
    ImageView courseAuditionNullImg;
    @BindView(R.id.course_audition_null_texta)
    TextView courseAuditionNullTexta;
    @BindView(R.id.course_audition_null_rl)
    RelativeLayout courseAuditionNullRl;
    @BindView(R.id.copy_sow_catalogue_rl)
    RelativeLayout copySowCatalogueRl;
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
    @BindView(R.id.ll)
    RelativeLayout ll;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * s_id is sent as the request parameter of the same name; s_name becomes the page title and
     * the "title" extra handed to the player.
     */
    private String s_id,s_name;
    private List<String> list;
    private int page=1;

    /**
     * Chosen in getData: 1 calls the presenter's starts, any other value calls startsLive,
     * including the default 0 when the intent has no "stype". It is also forwarded to the player
     * as "type".
     */
    private int stype;

    /**
     * Replaced with a new instance on every setData call, so each reload rebuilds the adapter and
     * its click listener.
     */
    private NewCopySowCatalogueAdapter newCopySowCatalogueAdapter;

    /**
     * The "1" variants are written by the playlist loop in the click handler, the plain ones by
     * the code that reads the tapped lesson's record; both hold a record's total as text.
     */
    private  String total_at,total_at1;
    /**
     * time is shared by the playlist loop and the launch code that follows it, so a value left by
     * the loop can reach the launch code.
     */
    private int lecture_at,lecture_at1,time;
    /**
     * Rebuilt on each tap that does not go to loginPlayback, and passed whole to the player as a
     * parcelable list.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    private String class_url;
    /**
     * Read from the intent with default 0 and forwarded unchanged as the "years" extra.
     */
    private int years;


    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_copy_sow_catalogue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields. Callbacks later in this class null-check these fields before
        // touching the views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of once at creation means the list, including the watched-progress
        // records, is requested again whenever the activity comes back to the foreground, for
        // example after the player closes.
        getData();
    }
    @Override
    protected void initV() {
        Intent intent=getIntent();
        // A missing extra gives 0, which getData treats like every non-1 value.
        stype=intent.getIntExtra("stype",0);
        s_id=intent.getStringExtra("s_id");
        s_name=intent.getStringExtra("s_name");
        years=intent.getIntExtra("years",0);
    }

    @Override
    protected void initD() {
        netLin.setVisibility(View.GONE);
        // The catalogue comes back in one reply, so pull-up loading is switched off and marked as
        // having no more data from the start.
        copySowCatalogueRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        copySowCatalogueRefreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据 第一页

        //监听下拉刷新
        copySowCatalogueRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (copySowCatalogueRecyclerView==null){
                    return;
                }
                // The reload waits a fixed 2000 ms. finishRefresh runs right after getData
                // returns, not in onScuess, so the spinner closes after the delay rather than when
                // the reply arrives.
                copySowCatalogueRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        // The runnable runs 2000 ms later, when the bound views may already be
                        // gone, hence the second check.
                        if (copySowCatalogueRefreshLayout==null){
                            return;
                        }else {
                            copySowCatalogueRefreshLayout.finishRefresh();
                        }

                    }
                }, 2000);
            }
        });
        copySowCatalogueImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds an Authorization header from the stored token and the parameters s_id, typ (the stype
     * value) and rule "1". A new presenter is made on each call, with this activity as its view,
     * so the result arrives in onScuess or onFaile.
     */
    public void getData() {
        String token= SharedPreferencesUtil.getInstance(this).getSP("token");
        HashMap<String,Object> headMaps=new HashMap<>();
        headMaps.put("Authorization",token);

        HashMap<String,Object> paramsMaps=new HashMap<>();
        paramsMaps.put("s_id",s_id);
        paramsMaps.put("typ",stype);
        paramsMaps.put("rule","1");
        // Only stype 1 uses starts. Every other value uses startsLive, whose reply onScuess
        // handles in its LiveCourseBean branch when it arrives as that type.
        if(stype==1){
            NewCourseTabPresenter newCopySowCatalogueActivityPresenter = new NewCourseTabPresenter(this);
            newCopySowCatalogueActivityPresenter.starts(headMaps, paramsMaps);
        }else{
            NewCourseTabPresenter newCopySowCatalogueActivityPresenter = new NewCourseTabPresenter(this);
            newCopySowCatalogueActivityPresenter.startsLive(headMaps, paramsMaps);
        }
        // The title is refreshed on every fetch from s_name, which initV set from the intent.
        if(copySowCatalogueTitle!=null){
            copySowCatalogueTitle.setText(s_name);
        }
    }

    /**
     * Sets a new layout manager and adapter each time. The click listener captures this list, so a
     * tap always indexes the list currently shown.
     */
    public void setData(List<NewCourseTabBean.DataBean.ListBean> list) {
        //创建并设置适配器
        newCopySowCatalogueAdapter = new NewCopySowCatalogueAdapter(list, this);
        copySowCatalogueRecyclerView.setLayoutManager(new LinearLayoutManager(DWApplication.getContext()));
        copySowCatalogueRecyclerView.setAdapter(newCopySowCatalogueAdapter);
        newCopySowCatalogueAdapter.setOnItemClickListener(new NewCopySowCatalogueAdapter.OnItemClickListener() {
            // These listener fields live as long as this adapter, so their values carry over from
            // one tap to the next and between the two loops below.
            int strTime;
            private String strTimes;
            private int play_duration;
            @Override
            public void OnItemClick(View view, int position) {
                    // A fresh playlist per tap, so repeated taps never add duplicates to an older
                    // list.
                    videoDatas = new ArrayList<>();
                    NewCourseTabBean.DataBean.ListBean listBean = list.get(position);
                    int live_platform = listBean.getLive_platform();
                    // Platform 2 lessons skip the player: the item's view URL, replay id and app
                    // credentials go to loginPlayback, and no playlist is built.
                    if (live_platform == 2) {
                        String live_viewurl =  listBean.getLive_viewurl();
                        String live_bao_app_id = listBean.getLive_bao_app_id();
                        String live_bao_app_secret = listBean.getLive_bao_app_secret();
                        String live_bao_user_id = listBean.getLive_bao_user_id();
                        String live_revideo_id = listBean.getLive_revideo_id();
                        loginPlayback(NewCopySowCatalogueActivity.this, live_viewurl, live_revideo_id,live_bao_app_id,live_bao_app_secret, live_bao_user_id);
                    } else {

                        // Walks the whole list, not only the tapped item. Items on platform 2 and
                        // items with live_status 2 are left out, so playlist positions can differ
                        // from list positions.
                        for (int i = 0; i < list.size(); i++) {
                            NewCourseTabBean.DataBean.ListBean listBean1 = list.get(i);
                            int live_platform1 = listBean1.getLive_platform();
                            if (live_platform1 != 2) {
                                // play_duration is the fallback duration used when the lesson has
                                // no usable record.
                                play_duration = list.get(i).getPlay_duration();
                                List<NewCourseTabBean.DataBean.ListBean.RectBean> rect = listBean1.getRect();
                                int live_status = list.get(i).getLive_status();
                                if (live_status != 2) {
                                    if (rect != null) {
                                        if (rect.size() > 0) {
                                            // Each pass overwrites the same fields, so with
                                            // several records only the last one decides the
                                            // lesson's progress and duration.
                                            for (int j = 0; j < rect.size(); j++) {
                                                lecture_at1 = rect.get(j).getLecture_at();
                                                total_at1 = rect.get(j).getTotal_at();
                                                // Progress is computed only when total_at1 is
                                                // numeric. Example: lecture_at1 30 and total_at1
                                                // "5000" give v = 30 / 5000 * 100 = 0.6, so strTimes
                                                // becomes "1" and tiny progress shows as 1 instead
                                                // of 0; otherwise XMathUtil.pronum formats it.
                                                if (OtherUtils.isNumeric(total_at1)) {
                                                    strTime = Integer.valueOf(total_at1);
                                                    double v = Double.valueOf(lecture_at1) / Double.valueOf(total_at1) * 100;
                                                    //小于1的，显示为1，小数点的
                                                    if (v > 0 && v < 1) {
                                                        strTimes = "1";
                                                    } else {
                                                        strTimes = XMathUtil.pronum(lecture_at1, strTime);
                                                    }
                                                    // With a numeric record, the record's total replaces
                                                    // play_duration as the lesson's length.
                                                    time = Integer.valueOf(total_at1);
                                                } else {
                                                    // A non-numeric total counts as unwatched: progress
                                                    // "0", start at 0, length from play_duration.
                                                    strTimes = "0";//进度
                                                    time = play_duration;//时长
                                                    lecture_at1 = 0;//观看进度
                                                }
                                            }
                                        } else {
                                            // An empty record list is treated the same as an
                                            // unreadable total.
                                            strTimes = "0";//进度
                                            time = play_duration;//时长
                                            lecture_at1 = 0;//观看进度
                                        }
                                    } else {
                                        // A null record list is treated the same way.
                                        strTimes = "0";//进度
                                        time = play_duration;//时长
                                        lecture_at1 = 0;//观看进度
                                    }
                                    // The year comes from stored preferences, not from the years
                                    // extra, and is the same for every playlist entry.
                                    String curretnYear = SharedPreferencesUtil.getInstance(DWApplication.getContext()).getSP(Constants.DOWNYEAR);
                                    String play_name = listBean1.getPlay_name();
                                    int playDuration = listBean1.getPlay_duration();
                                    String play_instructor = listBean1.getPlay_instructor();
                                    String play_replay_id = listBean1.getPlay_replay_id();
                                    int is_coll = listBean1.getIs_coll();
                                    int play_id = listBean1.getPlay_id();
                                    int play_sid = listBean1.getPlay_sid();
                                    // The constructor gets play_duration as text, but setVideoTime
                                    // below replaces it with time, which may be the record's
                                    // total.
                                    HuodeVideoInfo videoInfo = new HuodeVideoInfo(play_name, play_replay_id, playDuration + "", "", play_instructor);
                                    videoInfo.setNickname(play_instructor);
                                    videoInfo.setVideoTime(time + "");
                                    videoInfo.setVideoTitle(play_name);
                                    videoInfo.setVideoId(play_replay_id);
                                    videoInfo.setStrTimes(strTimes);
                                    // A lesson at "100" starts from position 0, so a finished
                                    // lesson replays from the beginning; any other value resumes
                                    // at lecture_at1.
                                    if (strTimes.equals("100")) {
                                        videoInfo.setStrTime(0);
                                    } else {
                                        videoInfo.setStrTime(lecture_at1);
                                    }
                                    videoInfo.setPlay_duration(time);
                                    videoInfo.setIs_coll(is_coll);
                                    videoInfo.setColId(play_id + "");
                                    videoInfo.setSid(play_sid + "");
                                    videoInfo.setCid(play_id + "");
                                    videoInfo.setYear(curretnYear);
                                    videoDatas.add(videoInfo);

                                }

                            }

                        }

                        // The clicked lesson's values are read again here for the launch extras.
                        // Without a numeric record, strTime is the lesson's own play_duration;
                        // time is not reset in this branch, so it may hold a value from the loop
                        // above.
                        List<NewCourseTabBean.DataBean.ListBean.RectBean> rect = list.get(position).getRect();
                        // The values below are read from the tapped item itself, independent of
                        // the playlist built above.
                        String videoTitle = list.get(position).getPlay_name();//视频标题
                        int playId = list.get(position).getPlay_id();//课程ID
                        int playSid = list.get(position).getPlay_sid();//单元ID
                        String strId = list.get(position).getPlay_replay_id();
                        int strPlay_duration = list.get(position).getPlay_duration();//总时长
                        // Defaults before reading the record: start position 0, length
                        // play_duration, progress "0". With a null or empty record list these are
                        // what the player receives.
                        lecture_at = 0;
                        strTime = strPlay_duration;
                        strTimes = "0";
                        if (rect != null) {
                            //循环
                            for (int i = 0; i < rect.size(); i++) {
                                lecture_at = rect.get(i).getLecture_at();
                                total_at = rect.get(i).getTotal_at();
                                if (OtherUtils.isNumeric(total_at)) {
                                    strTime = Integer.valueOf(total_at);
                                    // Same rule as the playlist: a share above 0 and below 1
                                    // percent is shown as "1".
                                    double v = Double.valueOf(lecture_at) / Double.valueOf(total_at) * 100;
                                    //小于1的，显示为1，小数点的
                                    if (v > 0 && v < 1) {
                                        strTimes = "1";
                                    } else {
                                        strTimes = XMathUtil.pronum(lecture_at, strTime);
                                    }
                                    // time is also set here, but the extras below take strTime,
                                    // not time.
                                    time = Integer.valueOf(total_at);
                                } else {
                                    strTimes = "0";
                                }
                            }
                        } else {
                            strTimes = "0";
                        }
                        int is_coll = list.get(position).getIs_coll();
                        // The unit id of the tapped lesson is stored under Constants.SUBJECT
                        // before the player starts.
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.SUBJECT, playSid + "");
                        Intent intent = new Intent(NewCopySowCatalogueActivity.this, NewSpeedPlayActivity.class);
                        intent.putExtra("videoId", strId);
                        intent.putExtra("videoTitle", videoTitle);
                        intent.putExtra("tag", "1");
                        intent.putExtra("title", s_name);
                        intent.putExtra("strTimes", strTimes);
                        // strTime carries the record's total when it was numeric, otherwise the
                        // lesson's play_duration.
                        intent.putExtra("strTime", strTime);
                        intent.putExtra("strPlay_duration", strPlay_duration);
                        intent.putExtra("cid", playId + "");
                        intent.putExtra("sid", playSid + "");
                        intent.putExtra("type", stype);
                        intent.putExtra("is_coll", is_coll);
                        intent.putExtra("years",years);
                        intent.putParcelableArrayListExtra("videoDatas", videoDatas);
                        // The start position follows the same rule as the playlist: 0 for a
                        // finished lesson, otherwise lecture_at from the last record read.
                        if(strTimes.equals("100")){
                            intent.putExtra("time",0);
                        }else {
                            intent.putExtra("time", lecture_at);
                        }

                        startActivity(intent);
                        Log.e("tag", "OnItemClick: dddddddddddddd" );
                    }
                }

        });
    }
    /**
     * Logs in to the playback service for one recorded video, then opens the cloud-class playback
     * scene. An empty view URL returns silently with no feedback. The playback-by-course list opens
     * its platform 2 replays through it too.
     */
    public static void loginPlayback(Activity activity, String viewUrl, String vid, String appId, String appSecret, String userId) {
        if (TextUtils.isEmpty(viewUrl)) {
            return;
        }
        // 频道号取自观看地址的最后一段路径
        String channelId;
        // The channel id is the text after the last "/" and before the last "?", if any. Example:
        // ".../room/777?from=app" gives "777", and ".../room/777" also gives "777".
        if (viewUrl.contains("?")) {
            channelId = viewUrl.substring(viewUrl.lastIndexOf("/") + 1, viewUrl.lastIndexOf("?"));
        } else {
            channelId = viewUrl.substring(viewUrl.lastIndexOf("/") + 1);
        }
        Log.e("tag", "loginPlayback: "+channelId+"==="+appId+"===="+userId+"==="+vid );
        // The login runs with its own listener; the caller gets nothing back, and the outcome only
        // shows as a new screen or a toast.
        new PLVSceneLoginManager().loginPlaybackNew(appId,appSecret,userId,channelId, vid, new IPLVSceneLoginManager.OnLoginListener<PLVPlaybackLoginResult>() {
            @Override
            public void onLoginSuccess(PLVPlaybackLoginResult playbackLoginResult) {
                // The account is registered with the channel config before the playback scene is
                // launched.
                PLVLiveChannelConfigFiller.setupAccount(userId, appId, appSecret);
                PLVLiveChannelType channelType = playbackLoginResult.getChannelTypeNew();
                // Only channel types the cloud-class scene supports are launched; any other type
                // ends in a toast.
                if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                    String viewerName ;
                    String phone=SharedPreferencesUtil.getInstance(activity).getSP("phone");
                    String stuId=SharedPreferencesUtil.getInstance(activity).getSP("stu_id");
                    // Only an 11-character phone is masked into a display name: the first 3
                    // characters, "****", then the last 4. Example: "12345678901" gives
                    // "123****8901". Any other length gives an empty name.
                    if(phone.length()==11){
                        viewerName=phone.substring(0,3)+"****"+phone.substring(7,11);
                    }else{
                        viewerName="";
                    }
                    // The stored stu_id and the masked name go to the playback scene; a failed
                    // launch result only shows its message as a toast.
                    PLVLaunchResult result=PLVLCCloudClassActivity.launchPlayback(activity, channelId, channelType, vid,stuId, viewerName, "",0);
                    if(!result.isSuccess()){
                        ToastUtils.showShort(result.getErrorMessage());
                    }
                } else {
                    ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type);
                }
            }

            @Override
            public void onLoginFailed(String message, Throwable throwable) {
                // The failure message is shown to the user and the throwable's messages are
                // logged.
                ToastUtils.showShort(message);
                PLVCommonLog.e("tag","loginPlayback onLoginFailed:"+throwable.getMessage()+"=="+throwable.getLocalizedMessage());
            }
        });

    }


    @Override
    public void onScuess(Object data) {
        // The loading indicator is dismissed first, whatever the outcome.
        dismissLoading();
        // A null netLin means the views are no longer bound, so the reply is dropped.
        if(netLin==null){
            return;
        }
        // The reply type picks the branch: NewCourseTabBean is passed to setData as is,
        // LiveCourseBean is converted first.
        if(data instanceof NewCourseTabBean){
            NewCourseTabBean newCourseTabBean= (NewCourseTabBean) data;
            int err = newCourseTabBean.getErr();
            String msg = newCourseTabBean.getMsg();
            // err 0 means success. The error panel and empty panel are hidden and the list shown;
            // a null or empty list then brings the empty panel back.
            if(err==0){
                if (copySowCatalogueRecyclerView==null){
                    return;
                }
                netLin.setVisibility(View.GONE);
                courseAuditionNullRl.setVisibility(View.GONE);
                // ll belongs to the error state and rl holds the list, so success hides ll and
                // shows rl.
                ll.setVisibility(View.GONE);
                rl.setVisibility(View.VISIBLE);
                copySowCatalogueRecyclerView.setVisibility(View.VISIBLE);
                NewCourseTabBean.DataBean data1 = newCourseTabBean.getData();
                if (data1!=null){
                    List<NewCourseTabBean.DataBean.ListBean> list = data1.getList();
                    if (list!=null){
                        if (list.size()>0){
                            setData(list);
                        }else{
                            courseAuditionNullRl.setVisibility(View.VISIBLE);
                        }
                    }else {
                        courseAuditionNullRl.setVisibility(View.VISIBLE);
                    }
                }

            }else{
                // A non-zero err shows the server's msg as a toast, then the failure panel.
                ToastUtil.showText(this,msg);
                loadFail();
            }

        }else if(data instanceof LiveCourseBean){
            // Live replies use the same view handling, but each item is copied into a
            // NewCourseTabBean list item so setData and the click handler can treat both reply
            // types alike.
            LiveCourseBean newCourseTabBean= (LiveCourseBean) data;
            int err = newCourseTabBean.getErr();
            if(err==0){
                if (copySowCatalogueRecyclerView==null){
                    return;
                }
                copySowCatalogueRecyclerView.setVisibility(View.VISIBLE);
                rl.setVisibility(View.VISIBLE);
                netLin.setVisibility(View.GONE);
                courseAuditionNullRl.setVisibility(View.GONE);
                LiveCourseBean.DataBean data1 = newCourseTabBean.getData();
                if (data1!=null){
                    List<LiveCourseBean.DataBean.ListBean> list = data1.getList();
                    if (list!=null){
                        if (list.size()>0){
                            List<NewCourseTabBean.DataBean.ListBean> list1=new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                LiveCourseBean.DataBean.ListBean listBean = list.get(i);
                                int is_coll = listBean.getIs_coll();
                                listBean.getIs_msg();
                                String live_instructor = listBean.getLive_instructor();
                                String live_courseware = listBean.getLive_courseware();
                                int live_s_id = listBean.getLive_s_id();
                                int live_id = listBean.getLive_id();
                                int live_at = listBean.getLive_at();
                                int live_pid = listBean.getLive_pid();
                                int live_states = listBean.getLive_states();
                                int live_duration = listBean.getLive_duration();

                                String cla_url = listBean.getCla_url();
                                // The same preference key is written once per item, so the last
                                // item's URL is what remains stored.
                                SharedPreferencesUtil.getInstance(this).putSP("class_url",cla_url);
                                List<LiveCourseBean.DataBean.ListBean.RectBean> rect = listBean.getRect();
                                String live_revideo_id = listBean.getLive_revideo_id();
                                NewCourseTabBean.DataBean.ListBean bean=new NewCourseTabBean.DataBean.ListBean();

                                // An empty total takes live_duration. A numeric total becomes the
                                // duration plus a single rect carrying lecture_at and that total.
                                // A non-numeric total sets neither. With several records, the last
                                // numeric one decides the rect.
                                if (rect!=null){
                                    if (rect.size()>0){
                                        for (int i1 = 0; i1 < rect.size(); i1++) {
                                            int lecture_at = rect.get(i1).getLecture_at();
                                            String total_at = rect.get(i1).getTotal_at();
                                            if(TextUtils.isEmpty(total_at)){
                                                bean.setPlay_duration(live_duration);
                                            }else {
                                                if (OtherUtils.isNumeric(total_at)){
                                                    bean.setPlay_duration(Integer.valueOf(total_at));
                                                    List<NewCourseTabBean.DataBean.ListBean.RectBean> rectBeans=new ArrayList<>();
                                                    NewCourseTabBean.DataBean.ListBean.RectBean rectBean=new NewCourseTabBean.DataBean.ListBean.RectBean();
                                                    rectBean.setLecture_at(lecture_at);
                                                    rectBean.setTotal_at(total_at);
                                                    rectBeans.add(rectBean);
                                                    bean.setRect(rectBeans);
                                                }
                                            }


                                        }
                                    }
                                }else{
                                    // With no records at all, live_duration is the duration and no
                                    // rect is set, so the click handler falls back to zero
                                    // progress.
                                    bean.setPlay_duration(live_duration);
                                }
                                bean.setIs_coll(is_coll);
                                bean.setPlay_at(live_at);
                                bean.setPlay_name(live_courseware);
                                bean.setPlay_replay_id(live_revideo_id);
                                bean.setPlay_id(live_id);
                                bean.setPlay_sid(live_s_id);
                                bean.setPlay_pid(live_pid);
                                bean.setPlay_instructor(live_instructor);
                                // Platform 0 is stored as 1, so only an explicit 2 takes the
                                // loginPlayback path in the click handler.
                                bean.setLive_platform(listBean.getLive_platform()==0?1:listBean.getLive_platform());
                                bean.setLive_viewurl(listBean.getLive_viewurl());
                                // live_states becomes live_status, which the playlist loop uses to
                                // drop status 2 lessons.
                                bean.setLive_status(live_states);
                                bean.setLive_bao_app_id(listBean.getLive_bao_app_id());
                                bean.setLive_bao_app_secret(listBean.getLive_bao_app_secret());
                                bean.setLive_bao_user_id(listBean.getLive_bao_user_id());
                                bean.setLive_revideo_id(listBean.getLive_revideo_id());

                                list1.add(bean);
                            }

                            setData(list1);
                        }else{
                            courseAuditionNullRl.setVisibility(View.VISIBLE);
                        }
                    }else {
                        courseAuditionNullRl.setVisibility(View.VISIBLE);
                    }
                }else {
                    courseAuditionNullRl.setVisibility(View.VISIBLE);
                }

            }else{
               // Unlike the other branch, a live reply error shows no toast before the failure
               // panel.
               loadFail();
            }
        }

    }

    @Override
    public void onFaile(String message) {
        dismissLoading();
        if(textOne==null){
            return;
        }
        // With no network the panel shows the network image and message; with a network it shows
        // the load-failed image and message.
        if(!NetUtil.isNetworkAvailable(this)){
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net));
        }else{
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        // The error panel and ll are shown, while rl, the list and the empty panel are hidden.
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        copySowCatalogueRecyclerView.setVisibility(View.GONE);
        courseAuditionNullRl.setVisibility(View.GONE);
    }

    /**
     * Shows the load-failed panel after a server error. Unlike onFaile it hides ll as well as rl,
     * and leaves the recycler and empty panel visibility unchanged.
     */
    public void loadFail(){
        dismissLoading();
        imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
        textOne.setText("数据加载失败");
        textTwo.setText("请点击重试");
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);
        rl.setVisibility(View.GONE);
    }
    @OnClick({R.id.retry, R.id.net_lin})
    public void onViewClicked(View view) {
        // A tap on the net_lin panel itself does nothing; only the retry button reloads.
        switch (view.getId()) {
            case R.id.net_lin:
                break;
            case R.id.retry:
                // Retry shows the loading indicator, hides ll and shows rl before reloading, so
                // onScuess or onFaile decides what stays visible.
                showLoading();
                ll.setVisibility(View.GONE);
                rl.setVisibility(View.VISIBLE);
                getData();
                break;
        }
    }
}
