/*
 * Binds a list of recorded live lessons into RecyclerView rows and starts playback when a viewable
 * row is tapped. Each row shows a title with an icon chosen by its state, a watched percentage, a
 * length in minutes, the instructor and, for some lists, a start–end time. For platform 1, a tap
 * saves the row index in posi and sends a request through NewCourseTabPresenter with this adapter
 * as the view; onScuess then builds a HuodeVideoInfo playlist and opens NewSpeedPlayActivity.
 * Other platforms copy the row's Polyv credentials into fields, log in through
 * PLVSceneLoginManager and launch the cloud-class playback screen.
 */
package io.dcloud.qiexue.adapter.NewLiveStreaming;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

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

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newlive.LiveCourseBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseTabPresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.NetTwoUtil;
import io.dcloud.qiexue.util.OtherUtils;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.util.XMathUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewPlaybackTimeTwoAdapter  extends RecyclerView.Adapter implements Contract.BaseView{
    private Drawable d;
    /**
     * Used for resources, toasts, SharedPreferences and starting activities, so it must be an
     * Activity that stays alive while a click's request or login is in flight.
     */
    public  Activity mContext;
    /**
     * Set once in the constructor; rows show their start–end time only when this is below 3.
     */
    private final int positions;
    /**
     * Playlist rebuilt on each successful response in onScuess and passed to NewSpeedPlayActivity
     * as a parcelable list.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    /**
     * s_name is overwritten on every bind; total_at1 holds the last rect total read in onScuess.
     */
    private String s_name, s_name1,total_at1;
    /**
     * Index of the row whose platform-1 tap started the request; onScuess reads
     * listBean.get(posi), so it must be set before startsLive is called.
     */
    private int posi;
    /**
     * Resume point for the tapped row, reset to 0 on each success before the rect entries are
     * read.
     */
    private int lecture_at;//已经看到的时间
    private NewPlaybackTimeTwoAdapter.OnItemClickListener mListener;
    private int years;
    private EventT event;
    /**
     * Watched-percentage string for the tapped row; "100" means finished, so playback starts from
     * 0 instead of lecture_at.
     */
    private String divide;
    /**
     * These three credentials are copied from the tapped row just before loginPlayback reads them,
     * so a later tap on another row replaces them.
     */
    private String live_bao_app_id;
    private String live_bao_app_secret;
    private String live_bao_user_id;
    /**
     * Built in the state-2 and state-3 branches of onBindViewHolder and then set as the row title.
     */
    private SpannableString spannableString;

    /**
     * Backing rows; getItemCount returns its size, and both bind positions and posi index into it.
     */
    private List<NewLiveStreamBean.DataBean.ListBean> listBean;
    private RoundedBackgroundSpan span;
    /**
     * Keeps the caller's list reference, so changes the caller makes to that list show here after
     * a notify call.
     */
    public NewPlaybackTimeTwoAdapter(List<NewLiveStreamBean.DataBean.ListBean> listBean, Activity mContext, int positions){
        this.listBean=listBean;
        this.mContext=mContext;
        this.positions=positions;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public NewPlaybackTimeTwoAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_playback_time_two, parent, false);
        return new HandViewHolder(view);
    }

    /**
     * Every bind recomputes title, status, progress, length, instructor and time from
     * listBean.get(position) and resets listeners, because the holder may be reused from another
     * row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates HandViewHolder.
            HandViewHolder holder1=(HandViewHolder)holder;

         s_name=listBean.get(position).getS_name();//科目名称
        String ss_name = listBean.get(position).getSs_name();//课程名称
         int live_lat=listBean.get(position).getLive_lat();//开始时间
         int live_eat=listBean.get(position).getLive_eat();//结束时间
         int live_s_id=listBean.get(position).getLive_s_id();//科目id
        String live_courseware = listBean.get(position).getLive_courseware();//课程名称
         int live_duration=listBean.get(position).getLive_duration();//总时长
         int live_states=listBean.get(position).getLive_states();//状态 2回放生成中 3可观看
         int years=listBean.get(position).getYears();

            DateUtil.getOldDateChuo(-3);
                        long la = System.currentTimeMillis();

                        // Both timestamps become text joined as "start-end" further down, shown
                        // only when positions is below 3.
                        String sTime = DateUtil.getStringEnd(live_lat);
                        String sends = DateUtil.getStringEnd(live_eat);
                        //时间戳转时间字符串;

        if (!TextUtils.isEmpty(ss_name)||!TextUtils.isEmpty(s_name)) {//非空判断
            // Runs when either name is present; state 2 (replay being generated) and state 3
            // (viewable) each build the title with their own leading icon. When years is not 0 it
            // is put before the subject name, e.g. ss_name "A", years 5, s_name "B" gives "A |
            // 5B".
            if (live_states==2){//回放生成中
                if (years!=0){
                    spannableString = OtherUtils.textSpanner(mContext, ss_name+" | "+years+s_name ,R.mipmap.qidai_img_theme);
                }else {
                    spannableString = OtherUtils.textSpanner(mContext, ss_name+" | "+s_name ,R.mipmap.qidai_img_theme);
                }

                holder1.re_back.setBackgroundResource(R.mipmap.livee_img);//回放生成中的背景
                holder1.state.setBackgroundResource(R.drawable.loginpopbuttonc);//图标背景
                holder1.state_text.setText("回放生成中");//状态
                holder1.state_text.setTextColor(ContextCompat.getColor(mContext, R.color.lan));
                // Clears any listener left by a state-3 row that used this holder earlier, so a
                // row still being generated cannot start playback.
                holder1.state_text.setOnClickListener(null);

            } else if (live_states==3){
                if (years!=0){
                    spannableString = OtherUtils.textSpanner(mContext, ss_name+" | "+years+s_name ,R.mipmap.collect_course_list_play_img);
                }else {
                    spannableString = OtherUtils.textSpanner(mContext, ss_name+" | "+s_name ,R.mipmap.collect_course_list_play_img);
                }

                holder1.re_back.setBackgroundResource(R.mipmap.livea_img);//可观看的背景
                holder1.state_text.setText("点击观看");//状态

                holder1.state.setBackgroundResource(R.drawable.loginpopbuttona);//图标背景

                // The listener captures the bind-time position and reads the row again from
                // listBean when tapped.
                holder1.state_text.setOnClickListener(new View.OnClickListener() {//点击观看
                    @Override
                    public void onClick(View view) {
                        // NetTwoUtil codes: 1 shows the no-network toast, 0 or 2 continue, and any
                        // other value does nothing.
                        int netWorkStart = NetTwoUtil.getNetWorkState(mContext);
                        Log.e("TAG", "onViewClicked: ==-=-="+netWorkStart );
                        if (netWorkStart==1){
                            ToastUtil.showText(mContext, "网络不可用，请检查网络");
                        }else if (netWorkStart==0||netWorkStart==2){
                            NewLiveStreamBean.DataBean.ListBean listBean1 = listBean.get(position);
                            String s_name = listBean1.getS_name();
                            String ss_name = listBean1.getSs_name();//课程名称
                            int live_id = listBean1.getLive_id();//课程id
                            int live_s_id1 = listBean1.getLive_s_id();//课程科目id
                            int live_platform = listBean1.getLive_platform();//平台 1博科平台
                            Log.e("tag", "onClick: "+live_platform );
                            // Platform 1 goes through the presenter and NewSpeedPlayActivity;
                            // every other value goes through the Polyv login.
                            if (live_platform==1){//2保利威

                                // Course name and ids are saved to SharedPreferences under fixed
                                // keys so later screens can read them.
                                SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("course",ss_name);//课程名称
                                SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("courseId",""+live_s_id1);//课程科目id
                                SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProId, ""+live_id);
                                SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProName, ss_name);

                                // Saved for onScuess, which gets no row from the presenter and
                                // relies on this index.
                                posi=position;
                                String sp = SharedPreferencesUtil.getInstance(mContext).getSP("token");
                                HashMap<String, Object> headers = new HashMap<>();
                                headers.put("Authorization",sp);
                                HashMap<String, Object> params = new HashMap<>();
                                // Uses live_s_id from the bind, which is the same row's subject id
                                // as live_s_id1.
                                params.put("s_id",live_s_id);        //科目id
                                params.put("typ","2");
                                params.put("rule","1");    //传1
                                // A new presenter per tap with this adapter as its view, so the
                                // result comes back through onScuess or onFaile.
                                NewCourseTabPresenter mNewCourseTabPresenter = new NewCourseTabPresenter(NewPlaybackTimeTwoAdapter.this);
                                mNewCourseTabPresenter.startsLive(headers, params);
                            }else {
                                // Stored in fields rather than passed, because loginPlayback and
                                // its callback read them from there.
                                live_bao_app_id = listBean1.getLive_bao_app_id();//保利威应用id
                                live_bao_app_secret = listBean1.getLive_bao_app_secret();
                                live_bao_user_id = listBean1.getLive_bao_user_id();
                                String live_viewurl = listBean1.getLive_viewurl();
                                String live_revideo_id = listBean1.getLive_revideo_id();//回放id
                                loginPlayback(live_viewurl,live_revideo_id);
                            }



                        }
                    }
                });


            }


        }

        // Hidden only when both names are empty; otherwise it shows the spannable built above.
        if ( TextUtils.isEmpty(ss_name)&&TextUtils.isEmpty(s_name)){//判断是否为空 是空就隐藏
            holder1.histoey_course_name.setVisibility(View.GONE);
        }else {
            holder1.histoey_course_name.setVisibility(View.VISIBLE);
            holder1.histoey_course_name.setText(spannableString);//课程名称
        }



        // Each rect entry is read in order, so with several entries the last one decides the
        // progress label. A non-empty total_at replaces live_duration, which also feeds the length
        // label below; Integer.valueOf throws NumberFormatException when total_at is not a decimal
        // integer.
        List<NewLiveStreamBean.DataBean.RectBean> rect = listBean.get(position).getRect();
        if (rect!=null){
            if (rect.size()>0){
                for (int i = 0; i < rect.size(); i++) {
                    int lecture_at = rect.get(i).getLecture_at();//已经看到的时间
                    String total_at = rect.get(i).getTotal_at();//视频总长
                    if (!TextUtils.isEmpty(total_at)){
                        live_duration = Integer.valueOf(total_at);
                    }
                    if (!TextUtils.isEmpty(live_duration+"")){
                        // XMathUtil.pronum gives the percentage as a string; "0" and "NaN" hide
                        // the label, and any other value is shown as "已看" plus the value plus "%".
                        String s = XMathUtil.pronum(lecture_at, live_duration);
                        if (!s.equals("0")){
                            if (s.equals("NaN")){
                                holder1.history_schedule.setVisibility(View.GONE);//观看进度
                            }else {
                                holder1.history_schedule.setText("已看"+s+"%");//观看进度
                                holder1.history_schedule.setVisibility(View.VISIBLE);//观看进度
                            }
                        }else {
                            holder1.history_schedule.setVisibility(View.GONE);//观看进度
                        }

                    }else {
                        holder1.history_schedule.setVisibility(View.GONE);//观看进度
                    }


                }
            }

        }else {
            holder1.history_schedule.setVisibility(View.GONE);//观看进度
        }

        // Integer division by 60, e.g. live_duration 150 gives 2 and "时长2分钟", while 59 gives 0. A
        // 0 result still shows "时长0分钟" unless the state is 2, where the label is hidden.
        int mi = live_duration / 60;
        if (mi!=0){
            holder1.total_at.setVisibility(View.VISIBLE);//视频时长
            holder1.total_at.setText("时长"+mi+"分钟");//视频时长
        }else {
            if (live_states!=2){
                holder1.total_at.setVisibility(View.VISIBLE);//视频时长
                holder1.total_at.setText("时长"+0+"分钟");//视频时长
            }else {
                holder1.total_at.setVisibility(View.GONE);//视频时长
            }

        }
        holder1.history_text.setText(live_courseware);//课程名称
        String live_instructor = listBean.get(position).getLive_instructor();//讲师名称
        holder1.hand_name.setText(live_instructor);
        // The last character of the instructor name goes into hand_text, e.g. "ABC" shows "C"; an
        // empty name hides it.
        if (!TextUtils.isEmpty(live_instructor)) {
            if (live_instructor.length() > 0) {
                String s = live_instructor.substring(live_instructor.length() - 1);
                holder1.hand_text.setVisibility(View.VISIBLE);
                holder1.hand_text.setText(s);
            }
        }else {
            holder1.hand_text.setVisibility(View.GONE);
        }

         if (positions<3){
             holder1.history_time.setVisibility(View.VISIBLE);//时间
             holder1.history_time.setText(sTime+"-"+ sends);//时间
         }else {
             holder1.history_time.setVisibility(View.GONE);//时间
         }


         // The row itself has an empty listener, so only state_text starts playback.
         holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * 账号登录
     */
    private void loginPlayback(String live_viewurl, String vid) {
        // Reads the credentials the click handler just stored in fields; the callback closes over
        // these locals.
        String appId = live_bao_app_id;
        String appSecret = live_bao_app_secret;
        String userId = live_bao_user_id;

         final String channelId;
        // An empty view URL returns without any message, so nothing happens on the tap.
        if (TextUtils.isEmpty(live_viewurl)) {
            return;
        }
        // The channel id is the text after the last '/', cut before the last '?' when there is
        // one, e.g. "a/b/123?k=v" gives "123" and "a/b/123" gives "123".
        if (live_viewurl.contains("?")) {
            channelId = live_viewurl.substring(live_viewurl.lastIndexOf("/")+1, live_viewurl.lastIndexOf("?"));
        }else {
            channelId = live_viewurl.substring(live_viewurl.lastIndexOf("/")+1);
        }
        PLVSceneLoginManager loginManager = new PLVSceneLoginManager();
        Log.e("tag", "loginPlayback: "+channelId+"===vid");
        // Login runs asynchronously and reports through this listener; the credentials are
        // registered with PLVLiveChannelConfigFiller only after success.
        loginManager.loginPlaybackNew(appId, appSecret, userId, channelId, vid, new IPLVSceneLoginManager.OnLoginListener<PLVPlaybackLoginResult>() {
            @Override
            public void onLoginSuccess(PLVPlaybackLoginResult result) {
                // 设置账号
                PLVLiveChannelConfigFiller.setupAccount(userId, appId, appSecret);
                // 登录成功，启动云课堂回放页
                PLVLiveChannelType channelSessionType = result.getChannelTypeNew();
                // Channel types the cloud-class scene does not support end with a toast and no
                // launch.
                if (!PLVLiveScene.isCloudClassSceneSupportType(channelSessionType)) {
                    ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type);
                } else {
                    String phone = SharedPreferencesUtil.getInstance(mContext).getSP("phone");
                    String viewerId = SharedPreferencesUtil.getInstance(mContext).getSP("stu_id");
                    String viewerName ="";
                    // An 11-character phone is masked to its first three and last four characters,
                    // e.g. "12345678901" becomes "123****8901"; any other length leaves the viewer
                    // name empty.
                    if (phone.length()==11){
                        viewerName =phone.substring(0,3)+"****"+phone.substring(7,11);
                    }
                    // The viewer id is the stored "stu_id"; the last two arguments are passed as
                    // an empty string and 0.
                    PLVLaunchResult launchResult = PLVLCCloudClassActivity.launchPlayback(mContext, channelId, channelSessionType, vid, viewerId, viewerName, "", 0);
                    if (!launchResult.isSuccess()) {
                        ToastUtils.showShort(launchResult.getErrorMessage());
                    }
                }

            }

            @Override
            public void onLoginFailed(String errorMessage, Throwable throwable) {
                // The SDK error text is shown to the user, and the throwable's messages are
                // logged.
                ToastUtils.showShort(errorMessage);
                PLVCommonLog.e ("tag", "loginPlayback onLoginFailed:" + throwable.getMessage()+"=="+throwable.getLocalizedMessage());
            }
        });
    }

    /**
     * Only a LiveCourseBean with err 0, non-null data and a non-empty list goes on; anything else
     * is ignored with no message.
     */
    @Override
    public void onScuess(Object object) {
        if (object instanceof LiveCourseBean) {
            LiveCourseBean courseBean = (LiveCourseBean) object;
            if (courseBean.getErr() == 0) {
                LiveCourseBean.DataBean data = courseBean.getData();
                if (data!=null){
                    List<LiveCourseBean.DataBean.ListBean> list = data.getList();
                    if (list!=null&&list.size()>0){
                        // A fresh playlist per response, so repeated taps do not add to an old
                        // list.
                        videoDatas= new ArrayList<HuodeVideoInfo>();
                        for (int i = 0; i < list.size(); i++) {
                            LiveCourseBean.DataBean.ListBean listBean1 = list.get(i);
                            String live_courseware=listBean1.getLive_courseware();//课程名称
                            int live_duration=listBean1.getLive_duration();//总时长
                            String videoId=listBean1.getLive_revideo_id();//回放id
                            String live_instructor = listBean1.getLive_instructor();
                            int is_coll = listBean1.getIs_coll();//收藏
                            int live_id = listBean1.getLive_id();//课程id
                            int live_s_id = listBean1.getLive_s_id();//科目id
                            years = listBean1.getYears();//学年
                            String cla_url = listBean1.getCla_url();
                            int live_states = listBean1.getLive_states();
                            int live_platform = listBean1.getLive_platform();//平台 1博科平台
                            // Only viewable platform-1 entries join the playlist; class_url is
                            // overwritten for each, so the last qualifying entry's value stays
                            // saved.
                            if (live_states==3&&live_platform==1){
                                SharedPreferencesUtil.getInstance(mContext).putSP("class_url",cla_url);//课件
                                List<LiveCourseBean.DataBean.ListBean.RectBean> rect = listBean1.getRect();

                                HuodeVideoInfo videoInfo = new HuodeVideoInfo(live_courseware, videoId, live_duration+"", "", "");
                                videoInfo.setNickname(live_instructor);
                                videoInfo.setVideoTitle(live_courseware);//课程名称
                                videoInfo.setVideoId(videoId);//回放id
                                videoInfo.setIs_coll(is_coll);//收藏
                                videoInfo.setColId(""+live_id);//课程id
                                videoInfo.setSid(""+live_s_id);//科目id
                                videoInfo.setCid(""+live_id);
                                if (rect!=null&&rect.size()>0){
                                    if (rect.size()>0){
                                        for (int j = 0; j < rect.size(); j++) {
                                            int lecture_at = rect.get(j).getLecture_at();//已经看到的时间
                                            String total_at = rect.get(j).getTotal_at();//视频总长
                                            boolean numeric = OtherUtils.isNumeric(total_at);
                                            if (numeric){
                                                // Percentage is lecture_at / total_at * 100. A value
                                                // above 0 and below 1 is shown as "1", e.g. 5 of
                                                // 1000 gives 0.5 and shows "1" instead of rounding
                                                // to 0; that branch sets no start time.
                                                Double aDouble = Double.valueOf(lecture_at);//当前已看时间
                                                Double aDouble2 = Double.valueOf(total_at);//视频总时长
                                                //相除
                                                Double aDouble1 = aDouble / aDouble2;
                                                Double aDouble3 = aDouble1 * 100;//观看百分比
                                                if (aDouble3>0&&aDouble3<1){
                                                    videoInfo.setStrTimes("1");//百分比
                                                }else {
                                                    // A "100" result resets the start time to 0 so a
                                                    // finished video starts from the beginning;
                                                    // otherwise playback resumes at lecture_at.
                                                    String s = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at));
                                                    videoInfo.setStrTimes(s);//百分比
                                                    if (s.equals("100")){
                                                        videoInfo.setStrTime(0);
                                                    }else {
                                                        videoInfo.setStrTime(lecture_at);

                                                    }
                                                }
                                                // The numeric total replaces the list's duration; a
                                                // non-numeric total sets both start time and
                                                // duration to 0.
                                                live_duration = Integer.valueOf(total_at);
                                            }else {
                                                videoInfo.setStrTime(0);
                                                live_duration = 0;

                                            }

                                        }
                                    }

                                }else {
                                    // Without rect entries the entry starts at 0 and shows "0"
                                    // percent.
                                    videoInfo.setStrTime(0);
                                    videoInfo.setStrTimes("0");//百分比
                                }
                                // Written after the rect loop so it carries any duration replaced
                                // there.
                                videoInfo.setVideoTime(""+live_duration);//课程时长
                                videoDatas.add(videoInfo);
                            }

                        }
                        // Reads the tapped row through posi, so the list must not have been
                        // reordered or shrunk since the tap.
                        NewLiveStreamBean.DataBean.ListBean listBean1 = listBean.get(posi);
                        String live_id=listBean1.getLive_revideo_id();
                        int sIds = listBean1.getLive_s_id();
                        String s_name=listBean1.getLive_courseware();

                        List<NewLiveStreamBean.DataBean.RectBean> rect = listBean1.getRect();
                        lecture_at = 0;
                        if (rect!=null&&rect.size()>0){
                            // When several rect entries exist, the last one sets lecture_at and
                            // divide. As in the playlist loop above, total_at is checked with
                            // isNumeric; a non-numeric value counts as not finished.
                            for (int i = 0; i < rect.size(); i++) {
                                lecture_at = rect.get(i).getLecture_at();//已经看到的时间
                                total_at1 = rect.get(i).getTotal_at();//视频总长
                                if (OtherUtils.isNumeric(total_at1)){
                                    divide = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at1));//当前已看百分比
                                }else {
                                    divide = "1";
                                }
                            }
                        }else {
                            // No rect entries means divide is "1", so the "time" extra is
                            // lecture_at, which was just reset to 0.
                            divide = "1";
                        }
                        int live_id1 = listBean1.getLive_id();
                        String s_name1 = listBean1.getS_name();
                        int years = listBean1.getYears();
                        int live_duration1 = listBean1.getLive_duration();
                        // The subject id of the tapped row is saved under Constants.SUBJECT before
                        // the player opens.
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.SUBJECT,""+sIds);

                        Intent intent = new Intent(mContext, NewSpeedPlayActivity.class);
                        intent.putExtra("videoId", live_id);
                        intent.putExtra("videoTitle", s_name);
                        intent.putExtra("tag", "1");
                        // The title is the subject name, prefixed with years when that is not 0,
                        // e.g. years 5 and "B" gives "5B"; with no subject name the courseware
                        // name is used.
                        if (s_name1!=null){
                            if (years!=0){
                                intent.putExtra("title", years+s_name1);//科目名称

                            }else {
                                intent.putExtra("title", s_name1);//科目名称
                            }
                        }else {
                            intent.putExtra("title", s_name);//课程名称
                        }
                        intent.putExtra("cid", ""+live_id1);//课程id
                        intent.putExtra("sid", ""+sIds);//科目id
                        intent.putParcelableArrayListExtra("videoDatas",  videoDatas);

                        // A finished video ("100") starts at 0; anything else resumes at
                        // lecture_at.
                        if (divide.equals("100")){
                            intent.putExtra("time", 0);
                        }else {
                            intent.putExtra("time", lecture_at);
                        }
                        intent.putExtra("type", 2);

                        intent.putExtra("years", years);//学年
                        // The player opens only when at least one viewable platform-1 entry made
                        // it into the playlist; otherwise the tap ends with no message.
                        if (videoDatas!=null){
                            if (videoDatas.size()>0){
                                mContext.startActivity(intent);
                            }
                        }

                    }
                }

            }
        }
    }

    @Override
    public void onFaile(String msg) {
        netError(msg);
    }
    public void netError(String msg) {
        // Messages that contain Constants.hostError get the generic network-unavailable toast;
        // every other message is shown as it is.
        if (msg.contains(Constants.hostError)) {
            ToastUtil.showText(mContext, "网络不可用,请检查网络");
        } else {
            ToastUtil.showText(mContext, msg);
        }
    }
    /**
     * Callback type stored by setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);


    }

    public void setOnItemClickListener(NewPlaybackTimeTwoAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Row count follows the backing list directly.
        return listBean.size();
    }
    /**
     * Looks up each child view once per inflated row so binds can reuse them.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView histoey_course_name;//课程名称
        TextView history_text,state_text,history_schedule,hand_text,hand_name,total_at;
        ImageView hand_img;
        RelativeLayout state,re_back;
        TextView history_time;
        public HandViewHolder(View itemView) {
            super(itemView);
            histoey_course_name = itemView.findViewById(R.id.histoey_course_name);
            history_text = itemView.findViewById(R.id.history_text);
            history_schedule = itemView.findViewById(R.id.history_schedule);//观看进度
            hand_img = itemView.findViewById(R.id.hand_img);
            hand_text = itemView.findViewById(R.id.hand_text);
            hand_name = itemView.findViewById(R.id.hand_name_text);
            state = itemView.findViewById(R.id.state);//状态图标
            re_back = itemView.findViewById(R.id.re_back);//状态
            state_text = itemView.findViewById(R.id.state_text);
            history_time = itemView.findViewById(R.id.history_time);//时间
            total_at =  itemView.findViewById(R.id.total_at);//视频时长
        }
    }
    /**
     * Callback type stored by setEvent.
     */
    public interface EventT {
        void joinClass(List liveBeans, int type);
    }

    //span对齐
    public class CenterAlignImageSpan extends ImageSpan {

        public CenterAlignImageSpan(Drawable b) {
            super(b);
        }

        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint){
            // Centers the drawable on the text line instead of the baseline: the midpoint between
            // y plus ascent and y plus descent, minus half the drawable height. E.g. y 100, ascent
            // -30, descent 8 gives (8 + 200 - 30) / 2 = 89; a drawable 20 high gives 89 - 10 = 79,
            // and the translate below moves it 3 more pixels up, to 76.
            Drawable b = getDrawable();

            //获取 指定的 fontMetricsInt
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            //获取drawabled的 中心点
            int transY = ((fontMetricsInt.descent + y
                    + y + fontMetricsInt.ascent) / 2
                    - b.getBounds().bottom / 2);

            // save and restore keep the translation from shifting whatever the canvas draws after
            // this span.
            canvas.save();
            canvas.translate(x, transY -3);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
