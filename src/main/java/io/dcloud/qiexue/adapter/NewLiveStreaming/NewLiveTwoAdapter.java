/*
 * Shows a list of live-course rows as RecyclerView cards and starts watching or booking from those
 * cards. onBindViewHolder picks each card's look from live_states. For upcoming rows it also uses
 * how far away the start time is. A click on a live card logs in through one of two live SDKs,
 * chosen by live_platform. A click on the booking label posts a reservation. Network requests go
 * through LiveDirePresenter, which reports back through onScuess and onFaile. Many fields are
 * shared adapter state: bind and click handlers overwrite them and the login paths read them.
 * stu_name and stu_file are set only after the getData response arrives.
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
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.bean.newmine.MyPersonalBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.LivePresenter.LiveDirePresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.LogUtils;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.OtherUtils;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Contract.BaseView so that the presenters created in getData and to_order send their
 * results straight back to this adapter's onScuess and onFaile.
 */
public class NewLiveTwoAdapter extends RecyclerView.Adapter implements Contract.BaseView {
    public Context mContext;
    private String roomid;
    private String userId;
    private String stu_name;
    private int positions;
    private View mRoot;
    private String viewname;
    private String passward;
    private RoundedBackgroundSpan span;
    /**
     * Kept by reference, not copied. The booking handler writes setIs_msg back into these beans,
     * so the caller's list sees the change.
     */
    private List<NewLiveStreamBean.DataBean.ListBean> listBean;
    private String live_instructor;
    private int live_states;
    private SpannableString spannable;
    private String cord_name;
    private int cord_total_at;
    private int cord_lecture_at;
    private String s_name;
    private String names;
    private String stu_file;
    private String s_name1;
    private OnItemClickListener mListener;
    private Activity activity;
    private String live_courseware;
    private String cla_url;
    private String live_bao_app_id;
    private String live_bao_app_secret;
    private String live_bao_user_id;
    private Drawable drawable;
    private String stu_phones;
    /**
     * Query parameters of the most recently clicked view URL. parseUrl fills it and
     * initEditTextInfo reads it.
     */
    private Map<String, String> map;
    String passwardStr = "密码";
    /**
     * Keys that initEditTextInfo looks up in map. They must match the URL parameter names exactly,
     * because parseUrl stores names unchanged.
     */
    String userIdStr = "userid";
    String roomIdStr = "roomid";
    String viewNameStr = "viewername";
    /**
     * 30*60*1000 = 1,800,000 ms. THREE_DAY is 3*24*60*60*1000 = 259,200,000, which is still below
     * the int maximum, so the int arithmetic does not overflow before it is widened to long.
     */
    public static final long THIRTY_MINUTES=30*60*1000;
    public static final long THREE_DAY=3*24*60*60*1000;

    private EventT event;

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public NewLiveTwoAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    /**
     * The list is shared with the caller. getItemCount and every bind read it live, so changing it
     * needs a matching notify call on the adapter.
     */
    public NewLiveTwoAdapter(List<NewLiveStreamBean.DataBean.ListBean> listBean, Context context, Activity activity) {
        this.listBean = listBean;
        this.mContext = context;
        this.activity = activity;
        getData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_live_two, parent, false);
        return new HandViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HandViewHolder handViewHolder = (HandViewHolder) holder;
        // These values go into adapter fields, not the holder, so after any bind they hold the
        // most recently bound row's data.
        s_name = listBean.get(position).getS_name();
        String ss_name = listBean.get(position).getSs_name();
        live_states = listBean.get(position).getLive_states();
        int years = listBean.get(position).getYears();
        live_instructor = listBean.get(position).getLive_instructor();
        int length = live_instructor.length();
        // Shows only the last character of the instructor name: "Chen" gives "n". An empty name
        // hides the badge instead.
        if (live_instructor.length() > 0) {
            String substring = live_instructor.substring(length - 1);
            handViewHolder.hand_text.setVisibility(View.VISIBLE);
            handViewHolder.hand_text.setText(substring);
        } else {
            handViewHolder.hand_text.setVisibility(View.GONE);
        }

        handViewHolder.hand_name.setText(live_instructor);
        //直播时间
        cord_lecture_at = listBean.get(position).getLive_lat();
        // The lecture start and end values are ints on the same scale as the current time below,
        // which is divided by 1000 to get seconds.
        cord_total_at = listBean.get(position).getLive_eat();
        String stringEnd = DateUtil.getStringEnd(cord_lecture_at);
        String stringEnd1 = DateUtil.getStringEnd(cord_total_at);
        int is_msg = listBean.get(position).getIs_msg();
        listBean.get(position).getLive_id();
        handViewHolder.history_schedule.setText(stringEnd + "-" + stringEnd1);
        //直播名称
        cord_name = listBean.get(position).getLive_courseware();
        handViewHolder.history_text.setText(cord_name);

        listBean.get(position).getLive_viewurl();
        //当前时间
        long currentTime = System.currentTimeMillis();
        currentTime = currentTime / 1000;
        // Narrowed to int because the DateUtil formatters used here take int timestamps.
        int currTime = new Long(currentTime).intValue();
        String stringTimes = DateUtil.getStringTimes(currTime);
        String stringTimes1 = DateUtil.getStringTimes(cord_lecture_at);
        DateUtil.timeComparesDay(stringTimes, DateUtil.getStringTimes(cord_total_at));

        // 0 means the lesson is live now and 1 means it is upcoming. Any other value leaves only
        // the instructor, time range and title filled in. The handlers a recycled holder had are
        // cleared first, and state_text is made unclickable again so that a tap on it reaches state.
        int live_states = listBean.get(position).getLive_states();
        handViewHolder.state.setOnClickListener(null);
        handViewHolder.state_text.setOnClickListener(null);
        handViewHolder.state_text.setClickable(false);
        if (live_states == 0) {

            handViewHolder.live_rl.setBackgroundResource(R.mipmap.livea_img);
            handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttona);
            handViewHolder.state_img.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.RESOURCE keeps only the decoded result in Glide's disk cache, not
            // the source data.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(mContext).load(R.drawable.live_dong_img).apply(options).into(handViewHolder.state_img);
            handViewHolder.state_img.setVisibility(View.VISIBLE);
            handViewHolder.state_text.setText("正在直播");
            handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.datanumbe));
            // When both name parts are empty the line is hidden. Otherwise names is built with the
            // year only when years is nonzero.
            if (TextUtils.isEmpty(ss_name) && TextUtils.isEmpty(s_name)) {
                handViewHolder.histoey_course_name.setVisibility(View.GONE);
            } else {
                if (years != 0) {
                    // Example: ss_name "Math", years 3, s_name "Term" gives "Math | 3Term". With
                    // years 0 it gives "Math | Term".
                    names = ss_name + " | " + years + s_name;
                } else {
                    names = ss_name + " | " + s_name;
                }
                handViewHolder.histoey_course_name.setVisibility(View.VISIBLE);
                SpannableString string = OtherUtils.textSpanner(mContext, names, R.mipmap.collect_course_list_play_img);
                handViewHolder.histoey_course_name.setLineSpacing(12, 1.0f);
                handViewHolder.histoey_course_name.setText(string);
            }
            // Stores whatever userId and roomid the last parsed URL left. Before any live click
            // these are still null.
            writeSharePreference();
            handViewHolder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up again at click time through the position captured at
                    // bind.
                    int live_platform = listBean.get(position).getLive_platform();
                    NewLiveStreamBean.DataBean.ListBean listBean1 = listBean.get(position);
                    // Platform 1 uses the DWLive path, which must run in this order: parseUrl
                    // fills map, initEditTextInfo pulls roomid, userId and passward out of it,
                    // then doLiveLogin uses them. Every other value goes to loginLive.
                    if (live_platform == 1) {
                        live_courseware = listBean1.getLive_courseware();
                        live_instructor = listBean1.getLive_instructor();
                        cla_url = listBean1.getCla_url();
                        String live_viewurl = listBean1.getLive_viewurl();
                        map = parseUrl(live_viewurl);
                        initEditTextInfo();
                        doLiveLogin();
                    } else {
                        String live_viewurl = listBean1.getLive_viewurl();
                        live_bao_app_id = listBean1.getLive_bao_app_id();
                        live_bao_app_secret = listBean1.getLive_bao_app_secret();
                        live_bao_user_id = listBean1.getLive_bao_user_id();
                        // The channel id is the text after the last slash. A view URL ending in
                        // /777 gives "777", and a URL with no slash is passed whole.
                        String substring = live_viewurl.substring(live_viewurl.lastIndexOf("/") + 1);
                        loginLive(substring);
                        Log.e("tag", "onClick: 直播登录");
                    }

                }
            });
        } else if (live_states == 1) {
            try {
                // DateUtil.getTime compares the current time string with the lecture start string.
                // daysBetween compares the same two moments in the getStringDate format.
                long time = DateUtil.getTime(stringTimes, stringTimes1);
                String countdown=DateUtil.getStringDate(currTime);
                String lecture_at=DateUtil.getStringDate(cord_lecture_at);
                int main = DateUtil.daysBetween(countdown, lecture_at);
                // This check runs first: time + 1 between 1 and 30 (for example time 12 gives 13)
                // marks the row as starting soon, whatever main is.
                if (time + 1 <= 30 && time + 1 > 0) {
                    handViewHolder.live_rl.setBackgroundResource(R.mipmap.liveb_img);
                    handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttona);
                    handViewHolder.state_img.setVisibility(View.GONE);
                    handViewHolder.state_text.setText("即将开播");
                    handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.datanumbe));
                    if (years != 0) {
                        names = ss_name + " | " + years + s_name;
                    } else {
                        names = ss_name + " | " + s_name;
                    }
                    SpannableString string = OtherUtils.textSpanner(mContext, names, R.mipmap.ling_img);
                    handViewHolder.histoey_course_name.setLineSpacing(12, 1.0f);
                    handViewHolder.histoey_course_name.setText(string);

                } else if (main>= 3){
                    handViewHolder.live_rl.setBackgroundResource(R.mipmap.livee_img);
                    handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttonc);
                    handViewHolder.state_img.setVisibility(View.GONE);
                    handViewHolder.state_text.setText("敬请期待");
                    handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.lan));
                    if (years != 0) {
                        names = ss_name + " | " + years + s_name;
                    } else {
                        names = ss_name + " | " + s_name;
                    }
                    SpannableString string = OtherUtils.textSpanner(mContext, names, R.mipmap.qidai_img_theme);
                    handViewHolder.histoey_course_name.setLineSpacing(12, 1.0f);
                    handViewHolder.histoey_course_name.setText(string);

                } else if (time + 1 > 30 && main < 3)  {
                    handViewHolder.live_rl.setBackgroundResource(R.mipmap.livec_img);
                    handViewHolder.state.setBackgroundResource(R.drawable.datapopfour);
                    handViewHolder.state_img.setVisibility(View.GONE);
                    if (years != 0) {
                        names = ss_name + " | " + years + s_name;
                    } else {
                        names = ss_name + " | " + s_name;
                    }
                    // is_msg 1 means the row is already booked, so no click handler is attached
                    // here.
                    if (is_msg == 1) {
                        handViewHolder.live_rl.setBackgroundResource(R.mipmap.lived_img);
                        handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttonc);
                        handViewHolder.state_img.setVisibility(View.GONE);
                        handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.colorA));
                        spannable = OtherUtils.textSpanner(mContext, names, R.mipmap.naozhong_img);
                        handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttonc);
                        handViewHolder.state_text.setText("已预约");
                    } else {

                        spannable = OtherUtils.textSpanner(mContext, names, R.mipmap.shizhong_img);
                        handViewHolder.state_text.setText("预约");
                        handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.colorA));
                        // The handler goes on state_text, while the live branch puts its handler
                        // on the state layout.
                        handViewHolder.state_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean networkAvailable = NetUtil.isNetworkAvailable(mContext);
                                if (networkAvailable) {
                                    int live_id = listBean.get(position).getLive_id();
                                    // is_msg was captured at bind time. Only when it is 2 does the
                                    // card switch to booked at once, without waiting for the
                                    // server reply. Any other value just sends the request.
                                    if (is_msg == 2) {
                                        to_order(live_id);
                                        handViewHolder.live_rl.setBackgroundResource(R.mipmap.lived_img);
                                        handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttonc);
                                        handViewHolder.state_img.setVisibility(View.GONE);
                                        handViewHolder.state_text.setText("已预约");
                                        handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.colorA));

                                        SpannableString string = OtherUtils.textSpanner(mContext, names, R.mipmap.naozhong_img);

                                        // Writing the flag back into the bean makes a later rebind
                                        // of this row take the already-booked branch.
                                        listBean.get(position).setIs_msg(1);
                                        handViewHolder.histoey_course_name.setLineSpacing(12, 1.0f);
                                        handViewHolder.histoey_course_name.setText(string);
                                    } else {
                                        to_order(live_id);
                                    }
                                } else {
                                    ToastUtil.showText(mContext, "网络不可用，请检查网络");
                                }
                            }
                        });
                    }
                    // spannable was just set by whichever is_msg branch ran above.
                    handViewHolder.histoey_course_name.setLineSpacing(12, 1.0f);
                    handViewHolder.histoey_course_name.setText(spannable);
                }

            } catch (ParseException e) {
                // A parse failure is only logged. The card keeps whatever the earlier steps of
                // this bind set.
                e.printStackTrace();
            }

        }
        handViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Logs in with PLVSceneLoginManager using the app id, secret and user id that the click
     * handler copied from the row, plus the channel id from the view URL. On success it opens the
     * cloud-class screen.
     */
    private void loginLive(String channelId) {
        String appId = live_bao_app_id;
        String appSecret = live_bao_app_secret;
        String userId =live_bao_user_id;
        Log.e("tag", "loginLive: "+appId+"==="+userId+"+====="+channelId);
        PLVSceneLoginManager loginManager = new PLVSceneLoginManager();
        loginManager.loginLiveNew(appId, appSecret, userId, channelId, new IPLVSceneLoginManager.OnLoginListener<PLVLiveLoginResult>() {
            @Override
            public void onLoginSuccess(PLVLiveLoginResult result) {
                // Registers the account with the config filler before launchLive is called below.
                PLVLiveChannelConfigFiller.setupAccount(userId, appId, appSecret);
                PLVLiveChannelType channelType = result.getChannelTypeNew();
                String phone = SharedPreferencesUtil.getInstance(mContext).getSP("phone");
                String stu_id = SharedPreferencesUtil.getInstance(mContext).getSP("stu_id");
                //判断是姓名还是手机号
                if (!TextUtils.isEmpty(stu_name)) {
                    if (stu_name.length() == 11) {
                        stu_phones = stu_name.substring(0, 3) + "****" + stu_name.substring(7, 11);
                    }
                } else {
                    if (phone.length() == 11) {
                        stu_phones = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                    }
                }
                //打开云课堂
                if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                    PLVLaunchResult launchResult = PLVLCCloudClassActivity.launchLive(activity, channelId, channelType, stu_id, stu_phones, "");
                    if (!launchResult.isSuccess()) {
                        ToastUtils.showShort(launchResult.getErrorMessage());
                    }
                } else {
                    ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type);
                }

            }

            @Override
            public void onLoginFailed(String errorCode, Throwable throwable) {
                // The user sees the raw error code. The throwable message goes only to the log.
                ToastUtils.showShort(errorCode);
                PLVCommonLog.e("tag", "loginLive onLoginFailed:" + throwable.getMessage());

            }
        });
    }

    /**
     * Logs in with the DWLive SDK using the roomid, userId and passward that initEditTextInfo set.
     * On success it opens LivePlayActivity.
     */
    private void doLiveLogin() {
        mRoot = activity.getWindow().getDecorView().findViewById(R.id.content);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomid);
        loginInfo.setUserId(userId);
        String phone = SharedPreferencesUtil.getInstance(mContext).getSP("phone");
        if (!TextUtils.isEmpty(stu_name)) {
            if (stu_name.length() == 11) {
                stu_phones = stu_name.substring(0, 3) + "****" + stu_name.substring(7, 11);
            }
        } else {
            if (phone.length() == 11) {
                stu_phones = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            }
        }
        // The viewer name is the masked phone, built the same way as in loginLive.
        loginInfo.setViewerName(stu_phones);
        loginInfo.setViewerToken(passward);
        // The listener and login info must be registered before startLogin below, because the SDK
        // reports the result only to this listener.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onException(DWLiveException e) {
                // The callback may arrive off the main thread, so messages go through
                // toastOnUiThread. A message containing the login-failure text is replaced by a
                // network hint.
                String localizedMessage = e.getLocalizedMessage();
                if (localizedMessage.contains("登录失败")) {
                    toastOnUiThread("网络不可用,请检查网络");
                } else {
                    toastOnUiThread(e.getLocalizedMessage());
                }
            }

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Saves the login values, then passes instructor, courseware, class URL and avatar
                // to the player screen through extras.
                writeSharePreference();
                Intent mintent = new Intent(mContext, LivePlayActivity.class);
                mintent.putExtra("headurl", "http://" + stu_file);
                mintent.putExtra("name", live_instructor);
                mintent.putExtra("class_type", live_courseware);
                mintent.putExtra("class_url", cla_url);
                mContext.startActivity(mintent);
            }
        }, loginInfo);
        // Starts the login. The result arrives asynchronously in the listener above.
        DWLive.getInstance().startLogin();

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return listBean.size();
    }

    /**
     * 存入直播登录数据
     */
    private void writeSharePreference() {
        // The name and password saved here are fixed values. Only the user id and room id come
        // from the parsed URL.
        SharedPreferencesUtil.getInstance(mContext).putSP("liveuid", userId);
        SharedPreferencesUtil.getInstance(mContext).putSP("liveroomid", roomid);
        SharedPreferencesUtil.getInstance(mContext).putSP("liveusername", "s");
        SharedPreferencesUtil.getInstance(mContext).putSP("livepassword", "1");
    }

    /**
     * Requests the user's profile with the stored token as the Authorization entry. The reply
     * arrives in onScuess as a MyPersonalBean.
     */
    public void getData() {
        LiveDirePresenter livePresenter = new LiveDirePresenter(this);
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String, Object> loginParam = new HashMap<>();
        loginParam.put("Authorization", token);
        livePresenter.postCode(loginParam);

    }

    //预约
    public void to_order(int live_id) {
        // Sends the token as the Authorization entry and the live id as the body "id". The server
        // reply comes back to onScuess as a RegistBean.
        LiveDirePresenter livePresenter = new LiveDirePresenter(this);
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String, Object> loginParam = new HashMap<>();
        loginParam.put("Authorization", token);
        Map<String, Object> loginParam1 = new HashMap<>();
        loginParam1.put("id", live_id);
        livePresenter.to_Order(loginParam, loginParam1);

    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof MyPersonalBean) {
            MyPersonalBean myPersonalBean = (MyPersonalBean) object;
            List<MyPersonalBean.ListBean> stuData = myPersonalBean.getList();
            int err = myPersonalBean.getErr();
            if (err == 0 && stuData != null && stuData.size() > 0) {
                // Each pass overwrites the two fields, so the last list entry wins. An empty list
                // or a nonzero err leaves the previous values.
                for (int i = 0; i < stuData.size(); i++) {
                    stu_file = stuData.get(i).getStu_file();
                    stu_name = stuData.get(i).getStu_phone();
                }
            }
        } else if (object instanceof RegistBean) {
            RegistBean registBean = (RegistBean) object;
            int err = registBean.getErr();
            String msg = registBean.getMsg();
            // err 0 is a successful booking. Otherwise the server's own message is shown.
            if (err == 0) {
                ToastUtil.showText(mContext, "预约成功,请注意开播提醒");
            } else {
                ToastUtil.showText(mContext, msg);
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        // Presenter failures for both profile and booking requests end up here.
        netError(msg);
    }

    public void netError(String error) {
        // Error text containing Constants.hostError is replaced by a generic network message. Any
        // other error text is shown as it is.
        if (error.contains(Constants.hostError)) {
            ToastUtil.showText(mContext, "网络不可用,请检查网络");
        } else {
            ToastUtil.showText(mContext, error);
        }
    }

    protected boolean checkOnMainThread() {
        // True only when the calling thread's Looper is the main one.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void toastOnUiThread(final String msg) {
        // Shows the toast directly on the main thread. Otherwise it posts the toast to a Handler
        // on the main Looper, because SDK callbacks can arrive on other threads.
        if (checkOnMainThread()) {
            ToastUtil.showText(mContext, msg);
            Log.d("TAG", "onScuess: 3333333" + msg);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showText(mContext, msg);
                    Log.d("TAG", "onScuess: 2222222" + msg);
                }
            });
        }

    }

    /**
     * Reads the login values from map. Example: userid "abc 密码:xyz" gives userId "abc" and
     * passward "xyz". A missing key leaves that field empty.
     */
    private void initEditTextInfo() {
        roomid = null;
        userId = null;
        passward = null;
        if (map.containsKey(roomIdStr))
            roomid = map.get(roomIdStr);
        if (map.containsKey(userIdStr)) {
            // Splitting on " 密码" and keeping piece 0 cuts off everything from the password marker
            // onwards. The loop only repeats the same assignment.
            String[] split = map.get(userIdStr).split(" 密码");
            for (int i = 0; i < split.length; i++) {
                if (split.length > 0) {
                    userId = split[0];
                }
            }
        }
        if (map.containsKey(viewNameStr))
            viewname = map.get(viewNameStr);
        if (map.containsKey(userIdStr)) {
            // The loop keeps the last piece. Without the "密码:" marker the whole userid value
            // becomes the password.
            String[] split = map.get(userIdStr).split("密码:");
            for (int i = 0; i < split.length; i++) {
                passward = split[i];
            }
        }
    }

    /**
     * Turns the query part of a URL into a name-to-value map. "roomid=R1&userid=U1" gives
     * {roomid=R1, userid=U1}.
     */
    private Map<String, String> parseUrl(String url) {
        Map<String, String> map = new HashMap<String, String>();
        // Without a "?", indexOf returns -1 and substring(0) keeps the whole string as the query.
        int index = url.indexOf("?");
        url = url.substring(index + 1, url.length());
        String[] params = url.split("&");
        // Fewer than two "&"-separated parameters returns the empty map.
        if (params.length < 2) {
            return map;
        }
        for (String param : params) {
            String[] subParams = param.split("=");
            // A parameter without "=" is stored with an empty value. With more than one "=", only
            // the text up to the second "=" is kept as the value.
            if (subParams.length < 2) {
                map.put(subParams[0], "");
                LogUtils.e(subParams[0]);
            } else {
                LogUtils.e(subParams[0] + "=======" + subParams[1]);
                map.put(subParams[0], subParams[1]);
            }
            // Each piece of the parameter around the password marker is also stored as an extra
            // key with an empty value. "userid=U1 密码:P" adds "userid=U1 " and ":P". These keys
            // never equal the names that initEditTextInfo reads.
            String[] password = param.split("密码");
            for (int i = 0; i < password.length; i++) {
                map.put(password[i], "");
            }
        }
        return map;
    }

    // ViewHolder类
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView histoey_course_name;   //课程名
        TextView history_text;      //课程名字
        TextView history_schedule;   //课程时间
        ImageView hand_img;
        TextView hand_text;
        TextView hand_name;
        RelativeLayout state;
        ImageView state_img;
        TextView state_text;
        RelativeLayout live_rl;

        /**
         * Looks up every child view once, so onBindViewHolder can restyle a recycled card without
         * searching again.
         */
        public HandViewHolder(View itemView) {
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

    // 定义接口
    public interface OnItemClickListener {
        /**
         * Callback for a view and its adapter position. setOnItemClickListener stores it in
         * mListener.
         */
        public void OnItemClick(View view, int position);
    }

    /**
     * ImageSpan 默认以基线对齐，如果设置居中对齐，则需要自定义居中对齐的类，这里给类名为CenterAlignImageSpan
     */
    public class CenterAlignImageSpan extends ImageSpan {

        /**
         * Both constructors only hand the image to ImageSpan. Only draw changes the placement.
         */
        public CenterAlignImageSpan(Drawable b) {
            super(b);
        }

        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }

        /**
         * 重写父类draw方法
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            //获取Drawable
            Drawable d = getDrawable();

            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            //计算y方向的位移
            int transY = ((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2) - d.getBounds().bottom / 2;
            // save and restore keep the translate from moving anything drawn on the canvas
            // afterwards.
            canvas.save();
            //绘制图片位移一段距离
            canvas.translate(x, transY - 3 );
            d.draw(canvas);
            canvas.restore();
        }
    }


    public interface EventT {
        /**
         * Gets the whole list and the chosen position, so the receiver can read any row.
         */
        void joinClass(List<NewLiveStreamBean.DataBean.ListBean> listBeans, int position);

    }
}
