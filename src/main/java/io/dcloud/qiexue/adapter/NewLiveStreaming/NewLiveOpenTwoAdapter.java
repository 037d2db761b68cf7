/*
 * Binds a list of live course entries into rows that show the instructor, a start-to-end time
 * range, the courseware title and a state badge chosen from live_states and the time left before
 * the start. For a row that is live, tapping the badge logs in through one of two live SDKs,
 * depending on live_platform, and then opens a player screen. The DWLive path uses room
 * credentials parsed from the view URL. The PLV path uses the row's own app credentials and the
 * channel id taken from the end of the URL. The adapter is also the presenter's view, and getData
 * fills in the student phone and avatar that both logins use.
 */
package io.dcloud.qiexue.adapter.NewLiveStreaming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.config.PLVLiveScene;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.plv.foundationsdk.log.PLVCommonLog;
import com.plv.livescenes.config.PLVLiveChannelType;
import com.plv.livescenes.feature.login.IPLVSceneLoginManager;
import com.plv.livescenes.feature.login.PLVLiveLoginResult;
import com.plv.livescenes.feature.login.PLVSceneLoginManager;
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.bean.newmine.MyPersonalBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.LivePresenter.LiveDirePresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.OtherUtils;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.util.XMathUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Contract.BaseView so that the LiveDirePresenter results from getData and to_order
 * come back through onScuess and onFaile on this adapter.
 */
public class NewLiveOpenTwoAdapter extends  RecyclerView.Adapter implements Contract.BaseView {
    private List<NewLiveStreamBean.DataBean.ListBean>listBean;
    public Context mContext;
    private OnItemClickListener mListener;
    private View   mRoot;
    /**
     * These fields belong to the adapter, not to a row: every bind or click overwrites them, so
     * the asynchronous login callbacks read whatever values were written last.
     */
    private String live_bao_app_id;
    private String live_bao_app_secret;
    private String live_bao_user_id;
    private String stu_file;
    private String stu_name;
    private int live_states;
    private String s_name1;
    private Activity activity;
    private  String stu_phones;
    private String live_courseware;
    private String cla_url;
    String passwardStr = "密码";
    /**
     * userIdStr, roomIdStr and viewNameStr are the query keys that initEditTextInfo looks up in
     * the map built by parseUrl.
     */
    String userIdStr = "userid";
    String roomIdStr = "roomid";
    String viewNameStr = "viewername";
    private String passward, viewname, roomid, live_instructor, userId;
    private SpannableString spannableString;
    private RoundedBackgroundSpan span;
    private EventT event;
    private String cord_name;
    private int cord_total_at;
    private int cord_lecture_at;
    private Map<String, String> map;
    private Drawable drawable;
    public static final long    THIRTY_MINUTES      = 30 * 60 * 1000;// 30分钟的毫秒数
    /**
     * 3 * 24 * 60 * 60 * 1000 is 259,200,000, which still fits in an int before it widens to long;
     * a larger day count in this int product would overflow.
     */
    public static final long    THREE_DAY           = 3 * 24 * 60 * 60 * 1000;// 3天的毫秒数
    /**
     * Keeps the caller's list itself, so later changes to it appear after a notify call; the
     * activity is needed to launch the PLV screen and to reach the window.
     */
    public NewLiveOpenTwoAdapter( List<NewLiveStreamBean.DataBean.ListBean> listBean, Context mContext, Activity activity) {
        this.listBean = listBean;
        this.mContext = mContext;
        this.activity = activity;
        getData();
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public NewLiveOpenTwoAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_live_two, parent, false);
        return new HandViewHolder(view);
    }

    /**
     * Fills one row: the instructor name plus its last character as avatar text, the time range
     * from live_lat and live_eat, the courseware title, and a badge whose look and click action
     * depend on live_states.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HandViewHolder hand = (HandViewHolder) holder;
        String s_name = listBean.get(position).getS_name();
        String ss_name = listBean.get(position).getSs_name();
        live_states = listBean.get(position).getLive_states();
        live_instructor = listBean.get(position).getLive_instructor();
        // live_instructor must not be null; an empty name hides the avatar text. For example, a
        // name of "张老师" shows "师".
        int length = live_instructor.length();
        if (length>0){
            String s = live_instructor.substring(length - 1);
            hand.hand_text.setVisibility(View.VISIBLE);
            hand.hand_text.setText(s);
        }else {
            hand.hand_text.setVisibility(View.GONE);
        }
        hand.hand_name.setText(live_instructor);
        cord_lecture_at = listBean.get(position).getLive_lat();
        cord_total_at = listBean.get(position).getLive_eat();
        XMathUtil.pronum(cord_lecture_at, cord_total_at);
        String begin = DateUtil.getStringEnd(cord_lecture_at);
        String end = DateUtil.getStringEnd(cord_total_at);
        listBean.get(position).getIs_msg();
        listBean.get(position).getLive_id();
        hand.history_schedule.setText(begin + "-" + end);
        cord_name = listBean.get(position).getLive_courseware();
        hand.history_text.setText(cord_name);

        //获取试听链接
        String live_viewurl = listBean.get(position).getLive_viewurl();

        //获取当前时间戳
        long l = System.currentTimeMillis() / 1000;
        // The current time in whole seconds, cast to int so it can go through the same DateUtil
        // helpers as the int live_lat and live_eat values.
        int timeNew = new Long(l).intValue();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Date date = new Date();
        System.out.println("当前时间：" + df.format(date));
        String timeNewD = DateUtil.getStringTimes(timeNew);//系统当前时间
        String timeLecture_at = DateUtil.getStringTimes(cord_lecture_at);//课程开始时间
        String timeTotal_at = DateUtil.getStringTimes(cord_total_at);//课程结束时间

        //比较当前时间和开始时间
        DateUtil.timeComparesDay(timeLecture_at, timeNewD);
        //比较当前时间和结束时间
        DateUtil.timeComparesDay(timeNewD, timeTotal_at);

        int live_states = listBean.get(position).getLive_states();
        int diff = Math.abs(timeNew - cord_lecture_at);


        // State 0 means live now and is the only state that gets a click handler, so the handler
        // a recycled holder had is cleared first; states other than 0 and 1 leave the look of the
        // state views as it was last set on this holder.
        hand.state.setOnClickListener(null);
        if (live_states==0) {
            hand.live_rl.setBackgroundResource(R.mipmap.livea_img);
            hand.state.setBackgroundResource(R.drawable.loginpopbuttona);
            hand.state_img.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(mContext).load(R.drawable.live_dong_img).apply(options).into(hand.state_img);
            hand.state_img.setVisibility(View.VISIBLE);
            hand.state_text.setText("正在直播");
            hand.state_text.setTextColor(mContext.getResources().getColor(R.color.datanumbe));
            // The course name line is hidden only when both ss_name and s_name are empty;
            // otherwise ss_name is shown after a play icon built by OtherUtils.textSpanner.
            if (TextUtils.isEmpty(ss_name) && TextUtils.isEmpty(s_name)) {
                hand.histoey_course_name.setVisibility(View.GONE);
            } else {
                hand.histoey_course_name.setVisibility(View.VISIBLE);
                SpannableString string = OtherUtils.textSpanner(mContext, ss_name, R.mipmap.collect_course_list_play_img);
                hand.histoey_course_name.setLineSpacing(12f,1f);
                hand.histoey_course_name.setText(string);
            }
            //播放中的课程 点击直接进入
            //进入课程直播页面
            writeSharePreference();
           hand.state.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Reads the row again at click time through the captured position;
                   // live_platform 1 takes the DWLive path and any other value takes the PLV path.
                   NewLiveStreamBean.DataBean.ListBean listBean1 = listBean.get(position);
                   int live_platform = listBean1.getLive_platform();
                   if (live_platform == 1){
                       live_courseware = listBean1.getLive_courseware();
                       live_instructor = listBean1.getLive_instructor();
                       cla_url = listBean1.getCla_url();
                       //进入CC直播
                       map = parseUrl(listBean1.getLive_viewurl());
                       initEditTextInfo();
                       doLiveLogin();
                   }else {
                       String live_viewurl1 = listBean1.getLive_viewurl();
                       live_bao_app_id = listBean1.getLive_bao_app_id();
                       live_bao_app_secret = listBean1.getLive_bao_app_secret();
                       live_bao_user_id = listBean1.getLive_bao_user_id();
                       // The channel id is the text after the last '/', so ".../watch/123456"
                       // gives "123456"; a URL with no '/' passes the whole string.
                       String substring = live_viewurl1.substring(live_viewurl1.lastIndexOf("/") + 1);
                       Log.e("tag", "onClick: 登录直播");
                       //进入课程直播页面
                       loginLive(substring);
                   }
               }
           });
        } else if (live_states == 1) {//开播前30分钟内显示即将开播
            // times is DateUtil.getTime(now, start) plus one. Values 1 to 30 show "即将开播", values
            // above 30 show "敬请期待", and 0 or less changes nothing. For example, a result of 29
            // gives 30 and the upcoming style, while 30 gives 31 and the waiting style.
            try {
                long times = DateUtil.getTime(timeNewD, timeLecture_at) + 1;
                if (times <= 30 && times > 0) {
                    hand.live_rl.setBackgroundResource(R.mipmap.liveb_img);
                    hand.state.setBackgroundResource(R.drawable.loginpopbuttona);
                    hand.state_img.setVisibility(View.GONE);
                    hand.state_text.setText("即将开播");
                    hand.state_text.setTextColor(mContext.getResources().getColor(R.color.datanumbe));
                    SpannableString string = OtherUtils.textSpanner(mContext, ss_name, R.mipmap.ling_img);
                    hand.histoey_course_name.setLineSpacing(12f,1f);
                    hand.histoey_course_name.setText(string);
                } else if (times > 30) {
                    hand.live_rl.setBackgroundResource(R.mipmap.livee_img);
                    hand.state.setBackgroundResource(R.drawable.loginpopbuttonc);
                    hand.state_img.setVisibility(View.GONE);
                    hand.state_text.setText("敬请期待");
                    hand.state_text.setTextColor(mContext.getResources().getColor(R.color.lan));
                    SpannableString string = OtherUtils.textSpanner(mContext, ss_name, R.mipmap.qidai_img_theme);
                    hand.histoey_course_name.setLineSpacing(12f,1f);
                    hand.histoey_course_name.setText(string);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The row's own click listener does nothing; only the state button starts a login.
        hand.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * An ImageSpan that draws its drawable centred on the text line rather than resting on the
     * baseline.
     */
    public class CenterAlignImageSpan extends ImageSpan {
        public CenterAlignImageSpan(Drawable drawable) {
            super(drawable);
        }

        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The line's centre is (2y + descent + ascent) / 2, where ascent is negative; half the
            // drawable height is then subtracted. With y 100, ascent -30 and descent 8 the centre
            // is (200 - 22) / 2 = 89, so a 40 px drawable gives 69, and it is drawn at 66 after
            // the 3 px lift.
            int transY = ((y + y + fm.descent + fm.ascent) / 2 - b.getBounds().bottom / 2);
            // save and restore keep the translate from affecting later drawing on the same canvas.
            canvas.save();
            canvas.translate(x, transY - 3);
            b.draw(canvas);
            canvas.restore();
        }
    }

    private void loginLive(String channelId) {
        // The local userId shadows the field of the same name, so this path never reads or changes
        // the DWLive user id; the finals fix the values at call time for the callback.
        final String appId = live_bao_app_id;
        final String appSecret = live_bao_app_secret;
        final String userId = live_bao_user_id;
        new PLVSceneLoginManager().loginLiveNew(appId, appSecret, userId, channelId, new IPLVSceneLoginManager.OnLoginListener<PLVLiveLoginResult>() {
            @Override
            public void onLoginSuccess(PLVLiveLoginResult liveLoginResult) {
                //登录成功
                PLVLiveChannelConfigFiller.setupAccount(userId, appId, appSecret);
                PLVLiveChannelType channelTypeNew = liveLoginResult.getChannelTypeNew();
                // The viewer name prefers stu_name, the phone set by getData, and falls back to
                // the stored "phone". An 11-character value becomes its first three characters,
                // "****" and its last four, so "13812345678" gives "138****5678". Any other length
                // leaves stu_phones at its previous value, and pd must not be null when stu_name
                // is empty.
                String pd = SharedPreferencesUtil.getInstance(mContext).getSP("phone");
                String stu_id = SharedPreferencesUtil.getInstance(mContext).getSP("stu_id");
                if (!TextUtils.isEmpty(stu_name)){
                    if (stu_name.length() == 11) {
                        stu_phones = stu_name.substring(0, 3) + "****" + stu_name.substring(7, 11);
                    }
                }else {
                    if (pd.length() == 11) {
                        stu_phones = pd.substring(0, 3) + "****" + pd.substring(7, 11);
                    }
                }
                // Only channel types that the cloud class scene supports are launched; a failed
                // launch shows its error message, and an unsupported type shows a fixed string
                // resource.
                if (PLVLiveScene.isCloudClassSceneSupportType(channelTypeNew)) {
                    PLVLaunchResult launchResult = PLVLCCloudClassActivity.launchLive(activity, channelId, channelTypeNew,
                            stu_id, stu_phones,"");
                    if (!launchResult.isSuccess()) {
                        ToastUtils.showShort(launchResult.getErrorMessage());
                    }
                } else {
                    ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type);
                }

            }

            @Override
            public void onLoginFailed(String errorMsg, Throwable e) {
                //登录失败回调
                ToastUtils.showShort(errorMsg);
                PLVCommonLog.e("tag", "loginLive onLoginFailed:" + e.getMessage());
            }
        });

    }
    /**
     * login
     */
    private void doLiveLogin() {

        mRoot = activity.getWindow().getDecorView().findViewById(R.id.content);

        // Builds the login from the fields set by initEditTextInfo; the viewer name is the masked
        // phone, made by the same rule as in loginLive, and the viewer token is passward.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomid);
        loginInfo.setUserId(userId);
        String pd = SharedPreferencesUtil.getInstance(mContext).getSP("phone");
        if (!TextUtils.isEmpty(stu_name)){
            if (stu_name.length() == 11) {
                stu_phones = stu_name.substring(0, 3) + "****" + stu_name.substring(7, 11);
            }
        }else {
            if (pd.length() == 11) {
                stu_phones = pd.substring(0, 3) + "****" + pd.substring(7, 11);
            }
        }


        loginInfo.setViewerName(stu_phones);
        loginInfo.setViewerToken(passward);
        // The listener and LoginInfo are registered first because startLogin is what triggers
        // these callbacks.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                //登录成功
                //进入课程直播页面
                writeSharePreference();
              String type = SharedPreferencesUtil.getInstance(mContext).getSP("class_type");
                Intent intent  = new Intent(mContext,LivePlayActivity.class);
                intent.putExtra("headurl","http://"+stu_file);
                intent.putExtra("name",live_instructor);
                intent.putExtra("class_type",live_courseware);
                intent.putExtra("class_url",cla_url);
                String curDate = DateUtil.getCurDate();
                String lectureDate = DateUtil.timedate(""+cord_lecture_at);
                String totalDate = DateUtil.timedate("" + cord_total_at);
                DateUtil.timeCompare(curDate, lectureDate);
                DateUtil.timeCompare(curDate, totalDate);
                mContext.startActivity(intent);
            }

            @Override
            public void onException(DWLiveException e) {
                String localizedMessage = e.getLocalizedMessage();
                // A message containing "登录失败" is shown as a network-unavailable toast and any
                // other message is shown as is; toastOnUiThread handles callbacks from any thread.
                if (e.getLocalizedMessage().contains("登录失败")){
                    Log.e("tag", "onException: "+localizedMessage);
                    toastOnUiThread("网络不可用，请检查网络");
                }else {
                    toastOnUiThread(e.getLocalizedMessage());
                }
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }
    /**
     * Callback given the whole list and a position; setEvent stores it.
     */
    public interface EventT {
             void joinClass(List<NewLiveStreamBean.DataBean.ListBean>listBean, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its size is the row count.
        return listBean.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView histoey_course_name;
        TextView history_text;
        TextView history_schedule;
        ImageView hand_img;
        TextView hand_text;
        TextView hand_name;
        RelativeLayout live_rl,state;
        ImageView state_img;
        TextView state_text;
        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            histoey_course_name = itemView.findViewById(R.id.histoey_course_name);
            history_text = itemView.findViewById(R.id.history_text);
            history_schedule = itemView.findViewById(R.id.history_schedule);
            hand_img = itemView.findViewById(R.id.hand_img);
            hand_text = itemView.findViewById(R.id.hand_text);
            hand_name = itemView.findViewById(R.id.hand_name_text);
            state = itemView.findViewById(R.id.state);
            state_img = itemView.findViewById(R.id.state_img);
            state_text = itemView.findViewById(R.id.state_text);
            live_rl = itemView.findViewById(R.id.live_rl);


        }
    }
    private void writeSharePreference() {
        // liveuid and liveroomid come from the fields that initEditTextInfo parses and are null
        // until the first DWLive click; the user name and password are always "s" and "1".
        SharedPreferencesUtil.getInstance(mContext).putSP("liveuid", userId);//liveuid --用户id
        SharedPreferencesUtil.getInstance(mContext).putSP("liveroomid", roomid);//liveroomid --直播房间id
        SharedPreferencesUtil.getInstance(mContext).putSP("liveusername", "s");//liveusername --直播用户名
        SharedPreferencesUtil.getInstance(mContext).putSP("livepassword", "1");//livepassword --直播间鉴权密码
    }
    //获取学员信息
    public void getData() {
        // Requests student info with the stored token as the Authorization header; the
        // MyPersonalBean result reaches onScuess and sets stu_file and stu_name, which both login
        // paths read.
        LiveDirePresenter livePresenter = new LiveDirePresenter(this);
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String, Object> maps = new HashMap<>();
        maps.put("Authorization", token);
        livePresenter.postCode(maps);
    }
    public void to_order(int id){
        // Books the course with this id using the same Authorization header; the RegistBean result
        // reaches onScuess.
        LiveDirePresenter livePresenter = new LiveDirePresenter(this);
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String, Object> maps = new HashMap<>();
        maps.put("Authorization", token);
        Map<String,Object>hashMap = new HashMap<>();
        hashMap.put("id",id);
        Log.e("tag", "to_order: "+hashMap.toString());
        livePresenter.to_Order(maps,hashMap);
    }
    @Override
    public void onScuess(Object o) {
        if (o instanceof MyPersonalBean){
            MyPersonalBean myPersonalBean = (MyPersonalBean) o;
            List<MyPersonalBean.ListBean> list = myPersonalBean.getList();
            int err = myPersonalBean.getErr();
            // With err 0 and a non-empty list the loop overwrites the fields on each pass, so the
            // last entry's file and phone win.
            if (err == 0&&list!=null&&list.size()>0){
                for (int i=0; i<list.size(); i++){
                    stu_file = list.get(i).getStu_file();
                    stu_name = list.get(i).getStu_phone();
                }

            }
        }else if (o instanceof RegistBean){
            RegistBean regist = (RegistBean) o;
            int err = regist.getErr();
            String msg = regist.getMsg();
            // err 0 shows a fixed booking-success toast; otherwise the server's msg is shown.
            if (err ==0){
                ToastUtil.showText(mContext,"预约成功,请注意开播提醒");
            }else {
                ToastUtil.showText(mContext,msg);
            }
        }

    }

    @Override
    public void onFaile(String result) {

    }

    protected boolean checkOnMainThread() {
        // True only on the thread that owns the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }
    public void toastOnUiThread(final String msg) {
        // Off the main thread the toast is posted to a Handler on the main looper so that it is
        // shown from the main thread; on the main thread it is shown directly.
        if (!checkOnMainThread()) { // 非主线程,调用方法进行显示
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showText(mContext, msg);
                    Log.d("TAG", "onScuess: 2222222" + msg);
                }
            });
        } else { // 主线程直接显示即可
            ToastUtil.showText(mContext, msg);
            Log.d("TAG", "onScuess: 3333333" + msg);
        }
    }
    public interface OnItemClickListener {
        public void OnItemClick(View view, int position);
    }


    /**
     * 从直播链接参数中读取房间号、用户id、观看者名称和密码。
     */
    private void initEditTextInfo() {
        // The login fields start empty on each click, so a missing key leaves that field empty
        // instead of keeping another row's value.
        roomid = null;
        userId = null;
        passward = null;
        if (map.containsKey(roomIdStr)) {
            roomid = map.get(roomIdStr);
        }
        if (map.containsKey(userIdStr)) {
            // userId is the text before " 密码" in the userid value, and the loop repeats the same
            // assignment; "U1 密码:abc" gives "U1".
            String[] split2 = map.get(userIdStr).split(" 密码");
            for (int i=0;i<split2.length;i++){
                if (split2.length>0){
                    userId = split2[0];
                }
            }

        }
        if (map.containsKey(viewNameStr)) {
            viewname = map.get(viewNameStr);
        }
        if (map.containsKey(userIdStr)) {
            // passward ends as the last piece after splitting on "密码:", so "U1 密码:abc" gives
            // "abc"; without that marker it is the whole userid value.
            String[] split1 = map.get(userIdStr).split("密码:");
            for (int i=0;i<split1.length;i++){
                passward = split1[i];
            }
        }
    }

    /**
     * 解析链接中?之后的参数，少于两个参数时返回空的map
     */
    private Map<String, String> parseUrl(String url) {
        Map<String, String> map = new HashMap<String, String>();
        // Takes everything after the first '?', or the whole string when there is none, since
        // indexOf gives -1 and -1 + 1 is 0; fewer than two '&' pieces returns the empty map.
        String urlStr = url.substring(url.indexOf("?") + 1, url.length());
        String[] urls = urlStr.split("&");
        if (urls.length < 2) {
            return map;
        }
        for (String s : urls) {
            // "k=v" stores k to v, while "k" or "k=" stores k to an empty string; text after a
            // second '=' is dropped, so "a=b=c" stores a to b.
            String[] ss = s.split("=");
            if (ss.length < 2) {
                map.put(ss[0], "");
            } else {
                map.put(ss[0], ss[1]);
            }
            // Each whole piece is also split on "密码", and every part is stored as a key with an
            // empty value, so "roomid=R1" appears as a key alongside "roomid".
            String[] split1 = s.split("密码");
            for (int i=0;i<split1.length;i++){
                map.put(split1[i], "");
            }
        }
        return map;
    }

}
