/*
 * Shows live-course rows in a RecyclerView, with one footer row after the last course, and starts
 * a reservation or a live-room login from a row's button. Binding copies each CourseLiveBean row
 * into shared adapter fields, writes the schedule text and picks the button state from live_states
 * and the start time. Tapping a live row's button copies that row's values into the fields again
 * and logs in to DWLive when live_platform is 1, or to the PLV scene SDK otherwise; the login
 * callbacks open the player. The adapter is its own presenter view: the profile request sent from
 * the constructor and the reservation request both answer through onScuess or onFaile, and the
 * profile reply supplies the name and avatar that both logins read.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import io.dcloud.qiexue.bean.newcourse.CourseLiveBean;
import io.dcloud.qiexue.bean.newmine.MyPersonalBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.LivePresenter.LiveDirePresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.LogUtils;
import io.dcloud.qiexue.util.NetTwoUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The raw RecyclerView.Adapter type lets one adapter return both HandViewHolder and the footer
 * holder; onBindViewHolder binds only HandViewHolder and leaves the footer as inflated.
 */
public class NewLiveStreamAdapter extends RecyclerView.Adapter implements Contract.BaseView {
    public Context mContext;
    /**
     * Must not be null, because getItemCount reads its size before any row is bound; setData
     * replaces it whole.
     */
    private List<CourseLiveBean.DataBean.ListBean> list;
    /**
     * Used for the PLV cloud-class launch and to look up the content view, while mContext starts
     * the DWLive player and shows toasts.
     */
    private final Activity activity;
    private Drawable drawable;
    private SpannableString spannableString;
    private RoundedBackgroundSpan span;
    private OnItemClickListener mListener;

    /**
     * Receives taps on the whole row with the position captured at bind time; the button has its
     * own listener.
     */
    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }

    /**
     * The profile request is sent here, so stu_name and stu_file stay null if a login starts
     * before its reply arrives.
     */
    public NewLiveStreamAdapter(List<CourseLiveBean.DataBean.ListBean> list, Context mContext, Activity activity) {
        this.list = list;
        this.mContext = mContext;
        this.activity = activity;
        getData();
    }

    /**
     * Rebinds every row; the footer moves to the new list.size().
     */
    public void setData(List<CourseLiveBean.DataBean.ListBean> list) {
        this.list=list;
        notifyDataSetChanged();
    }

    /**
     * Distinct from the 0 that super.getItemViewType returns for course rows.
     */
    private static final int FOOT_VIEW = 0x01;
    private View mRoot;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == FOOT_VIEW) {
            // Inflated without a parent, so the layout_* attributes on the footer's root are
            // ignored; course rows inflate against parent with attachToRoot false.
            View view = View.inflate(mContext, R.layout.foot_item_layout, null);
            NewCourseCollQuesAdapter.FootHolder footHolder = new NewCourseCollQuesAdapter.FootHolder(view);
            return footHolder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_live_stream, parent, false);
        NewLiveStreamAdapter.HandViewHolder handViewHolder = new NewLiveStreamAdapter.HandViewHolder(view);
        return handViewHolder;
    }
    /**
     * Scratch fields shared by every row: each bind overwrites them, and the login callbacks read
     * whatever was written last, so a login sees the clicked row's values only for the fields its
     * click handler sets again.
     */
    private int live_lat;
    private int live_eat;
    private String cla_url;
    private String stu_file;
    private String roomid;
    private String userId;
    private String viewname;
    private String passward;
    private String stu_name;
    private String live_instructor;
    private String live_courseware1;
    private String stu_phones;
    private String live_clienturl;
    private String live_courseware;
    private String live_bao_app_id;
    private String live_bao_app_secret;
    private String live_bao_user_id;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof NewLiveStreamAdapter.HandViewHolder) {
            final NewLiveStreamAdapter.HandViewHolder handViewHolder = (NewLiveStreamAdapter.HandViewHolder) holder;
            CourseLiveBean.DataBean.ListBean listBean = list.get(position);
            // live_lat and live_eat go through the same DateUtil formatters as curTimes, the
            // current time in whole seconds.
            live_lat = listBean.getLive_lat();
            live_eat = listBean.getLive_eat();
            String stringTime = DateUtil.getStringTime(live_lat);
            String stringEnd = DateUtil.getStringEnd(live_eat);
            //直播课程id
            final int live_id = listBean.getLive_id();
            final int live_states = listBean.getLive_states();
            final int is_msg = listBean.getIs_msg();
            long curTime = System.currentTimeMillis() / 1000;
            Long time = new Long(curTime);
            // Narrowed to int to match the int start time passed to the same helpers.
            int curTimes = time.intValue();

            cla_url = listBean.getCla_url();
            String stringTimes = DateUtil.getStringTimes(curTimes);
            String stringTimes1 = DateUtil.getStringTimes(live_lat);
            live_courseware = listBean.getLive_courseware();

            handViewHolder.course_live_text.setText("直播时间:"+stringTime + "-" + stringEnd);
            live_instructor = listBean.getLive_instructor();
            live_clienturl = listBean.getLive_viewurl();
            // A value starting with http is not shown as a name, though its last character still
            // becomes the initial below; a null or http value leaves the recycled holder's name
            // text.
            if (live_instructor != null && !live_instructor.startsWith("http")) {
                handViewHolder.course_live_name_text.setText(live_instructor);
            }

            if (!TextUtils.isEmpty(live_instructor)) {
                if (live_instructor.length() > 0) {
                    // The initial is the last character, e.g. a three-character name shows only
                    // its third character.
                    String substring = live_instructor.substring(live_instructor.length() - 1);
                    handViewHolder.course_live_hand_img.setText(substring);
                    handViewHolder.course_live_hand_img.setBackgroundResource(R.drawable.yuan_hands_background);
                } else {
                    handViewHolder.course_live_hand_img.setVisibility(View.GONE);
                }
            }

            int curTimeLong = Integer.parseInt(String.valueOf(DateUtil.getCurTimeLong()));
            if (DateUtil.compareNowTime(live_lat, "yyyy-MM-dd HH:mm")) {
                DateUtil.getTimeDifference(live_lat, curTimeLong);

            } else {
                DateUtil.getTimeDifference(curTimeLong, live_lat);

            }

            // Cleared first so a recycled holder cannot keep another row's reserve or enter-room
            // listener; only the 预约 and 直播中 cases below attach a new one.
            handViewHolder.course_live_btn.setOnClickListener(null);
            if (live_states == 1) {
                try {
                    long time1 = DateUtil.getTime(stringTimes, stringTimes1);
                    String stringTimesss = DateUtil.getStringDate(curTimes);
                    String stringTimesss1 = DateUtil.getStringDate(live_lat);
                    // time1 is DateUtil.getTime of the formatted now and start times, and main is
                    // the calendar-day count between the two date-only strings; the 30 limit below
                    // applies to time1 + 1 and the 3 limit to main.
                    int main = DateUtil.daysBetween(stringTimesss, stringTimesss1);
                    long stime = time1 + 1;
                    // These checks run in order. A row with stime in 1..30 shows "即将开播" even when
                    // main >= 3. A row matching none of the three branches keeps the button text
                    // and colors left on the recycled holder.
                    if (stime <= 30 && stime > 0) {
                        handViewHolder.course_live_btn.setText("即将开播");
                        handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.datanumbe));
                        handViewHolder.course_live_btn.setBackgroundResource(R.drawable.live_buttona);
                        handViewHolder.course_live_img.setImageResource(R.mipmap.course_start_soon);
                    } else if (main >= 3) {
                        handViewHolder.course_live_btn.setText("敬请期待");
                        handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.databule));
                        handViewHolder.course_live_btn.setBackgroundResource(R.drawable.live_buttonb);
                        handViewHolder.course_live_img.setImageResource(R.mipmap.course_expect_img);
                    } else if (time1 + 1 > 30 && main < 3) {
                        // is_msg 1 marks an existing reservation, and the button then gets no
                        // listener.
                        if (is_msg ==1){
                            handViewHolder.course_live_btn.setText("已预约");
                            handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.databule));
                            handViewHolder.course_live_btn.setBackgroundResource(R.drawable.live_buttonb);
                        }else {
                            handViewHolder.course_live_btn.setText("预约");
                            handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.white));
                            handViewHolder.course_live_btn.setBackgroundResource(R.drawable.live_buttonc);
                            // is_msg is captured at bind time, so the request is sent only for a
                            // row bound with is_msg 2, and the button switches to 已预约 before the
                            // server answers; any other value makes the tap do nothing.
                            handViewHolder.course_live_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //判断网络是否可用
                                    int netWorkStart = NetTwoUtil.getNetWorkState(mContext);
                                    Log.e("TAG", "onViewClicked: ==-=-="+netWorkStart);
                                    //netWorkStart =====网络不可用
                                    if (netWorkStart ==1) {
                                        ToastUtil.showText(mContext,"网络不可用，请检查网络");
                                    }
                                    else if (netWorkStart == 0 || netWorkStart == 2) {
                                        if (is_msg ==2){
                                            to_order(live_id);
                                            handViewHolder.course_live_btn.setBackgroundResource(R.drawable.live_buttonb);
                                            handViewHolder.course_live_btn.setText("已预约");
                                            handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.databule));

                                        }

                                    }



                                }
                            });

                        }

                        // The same image serves both the reserved and the unreserved state.
                        handViewHolder.course_live_img.setImageResource(R.mipmap.course_expect_img);
                    }
                } catch (ParseException e) {
                    // A parse failure skips the whole state choice, so the button keeps the
                    // recycled text and colors but has no listener.
                    e.printStackTrace();
                }

            } else if (live_states == 0) {
                handViewHolder.course_live_btn.setText("直播中");
                handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.datanumbe));
                handViewHolder.course_live_btn.setBackgroundResource(R.drawable.live_buttona);
                handViewHolder.course_live_img.setImageResource(R.mipmap.live_state);
                handViewHolder.course_live_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click handler re-reads url, courseware and instructor from its own
                        // row, because by now the shared fields may hold another row's values.
                        cla_url = list.get(position).getCla_url();
                        live_courseware1 = listBean.getLive_courseware();
                        live_instructor = listBean.getLive_instructor();
                        String live_viewurl = listBean.getLive_viewurl();
                        //直播平台标识 1:DWLive 其余:保利威
                        int live_platform = listBean.getLive_platform();
                        // Platform 1 parses the viewer URL's query into room id, user id and token
                        // before the DWLive login; any other value takes the channel id from the
                        // URL's last path segment.
                        if (live_platform==1){
                            map = parseUrl(live_viewurl);
                            initEditTextInfo();
                            doLiveLogin();
                        }else {
                            // e.g. a view URL ending in /live/123456 gives channel 123456; a URL
                            // without a slash is used whole, since lastIndexOf returns -1.
                            String retvalidstr = live_viewurl.substring(live_viewurl.lastIndexOf("/") + 1);
                            // The PLV credentials go through fields because loginLive reads them
                            // from there.
                            live_bao_app_id = listBean.getLive_bao_app_id();
                            live_bao_app_secret = listBean.getLive_bao_app_secret();
                            live_bao_user_id = listBean.getLive_bao_user_id();
                            loginLive(retvalidstr);
                        }

                    }
                });

            }

            // Set for every state, including states that match no button branch.
            handViewHolder.course_live_title.setText(live_courseware);

            handViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnItemClick(v, position);
                    }
                }
            });
        }

    }

    /**
     * Copies the credential fields into locals first, so the success callback registers the
     * account captured at call time even if a later click rewrites the fields.
     */
    private void loginLive(String channelId) {
        String userId = this.live_bao_user_id;
        String appId = this.live_bao_app_id;
        String appSecret = this.live_bao_app_secret;
        Log.e("tag", "loginLive: "+appId+"===="+userId+"+====="+channelId);
        new PLVSceneLoginManager().loginLiveNew(
                appId, appSecret, userId, channelId,
                new IPLVSceneLoginManager.OnLoginListener<PLVLiveLoginResult>() {
                    @Override
                    public void onLoginSuccess(PLVLiveLoginResult result) {
                        PLVLiveChannelConfigFiller.setupAccount(userId, appId, appSecret);
                        final PLVLiveChannelType channelType = result.getChannelTypeNew();
                        // stu_id and phone come from shared preferences, not from the row.
                        String phone = SharedPreferencesUtil.getInstance(mContext).getSP("phone");
                        String stu_id = SharedPreferencesUtil.getInstance(mContext).getSP("stu_id");
                        // The viewer name masks an 11-character value to its first three and last
                        // four characters, e.g. abcdefghijk becomes abc****hijk; stu_name from the
                        // profile wins over the stored phone, and any other length keeps
                        // stu_phones from an earlier login.
                        if (!TextUtils.isEmpty(stu_name)){
                            if (stu_name.length() == 11) {
                                stu_phones = stu_name.substring(0, 3) + "****" + stu_name.substring(7,
                                        11);
                            }
                        }else {
                            if (phone.length() == 11) {
                                stu_phones = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                            }
                        }
                        // Only channel types the cloud-class scene supports are launched; others
                        // show a toast.
                        if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                            PLVLaunchResult launchResult = PLVLCCloudClassActivity.launchLive(
                                    activity,
                                    channelId,
                                    channelType, stu_id, stu_phones,
                                    "");
                            // A failed launch shows the SDK's error message as a toast.
                            if (!launchResult.isSuccess()) {
                                ToastUtils.showShort(launchResult.getErrorMessage());
                            }
                        } else {
                            ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type);
                        }
                    }

                    @Override
                    public void onLoginFailed(String message, Throwable cause) {
                        ToastUtils.showShort(message);
                        PLVCommonLog.e("tag", "loginLive onLoginFailed:" + cause.getMessage());
                    }
                });
    }

    /**
     * Needs initEditTextInfo to have run for the clicked row: room id, user id and viewer token
     * come from fields it sets, and the viewer name is masked the same way as in loginLive.
     */
    private void doLiveLogin() {

        mRoot = activity.getWindow().getDecorView().findViewById(R.id.content);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomid);
        loginInfo.setUserId(userId);
        String phone = SharedPreferencesUtil.getInstance(mContext).getSP("phone");
        if (!TextUtils.isEmpty(stu_name)){
            if (stu_name.length() == 11) {
                stu_phones = stu_name.substring(0, 3) + "****" + stu_name.substring(7,
                        11);
            }
        }else {
            if (phone.length() == 11) {
                stu_phones = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            }
        }
        Log.e("tag", "doLiveLogin: "+stu_name);

        loginInfo.setViewerName(stu_phones);
        // The token is the password part split out of the userid parameter.
        loginInfo.setViewerToken(passward);

        // The listener reads adapter fields when it fires, so the player opens with the values
        // present at callback time, not at click time.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo arg0, Viewer arg1, RoomInfo arg2, PublishInfo arg3) {
                writeSharePreference();
                Intent intent = (new Intent(mContext, LivePlayActivity.class));
                intent.putExtra("headurl", "http://" + stu_file);
                intent.putExtra("name", live_instructor);
                Log.e("tag", "onLogin: " + cla_url);
                intent.putExtra("class_url", cla_url);
                intent.putExtra("class_type",live_courseware1);

                DateUtil.getCurDate();
                mContext.startActivity(intent);

            }

            @Override
            public void onException(DWLiveException arg0) {
                // A message containing 登录失败 is shown as a network error; both toasts go through
                // toastOnUiThread because this callback's thread is not assumed.
                if (arg0.getLocalizedMessage().contains("登录失败")){
                    toastOnUiThread("网络不可用，请检查网络");
                } else {
                    toastOnUiThread(arg0.getLocalizedMessage());
                }
            }
        },
                loginInfo);
        DWLive.getInstance().startLogin();
    }

    /**
     * A thread without a looper gets null from myLooper and so returns false.
     */
    protected boolean checkOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Off the main thread, the toast is posted to a Handler on the main looper; on it, the toast
     * is shown at once.
     */
    public void toastOnUiThread(final String msg) {
        if (!checkOnMainThread()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showText(mContext, msg);
                    Log.d("TAG", "onScuess: 2222222" + msg);

                }
            });
        } else {
            ToastUtil.showText(mContext, msg);
            Log.d("TAG", "onScuess: 3333333" + msg);

        }
    }

    /**
     * The user name and password keys get the fixed values s and 1, not the parsed ones.
     */
    private void writeSharePreference() {
        SharedPreferencesUtil.getInstance(mContext).putSP("liveuid", userId);
        SharedPreferencesUtil.getInstance(mContext).putSP("liveroomid", roomid);
        SharedPreferencesUtil.getInstance(mContext).putSP("liveusername", "s");
        SharedPreferencesUtil.getInstance(mContext).putSP("livepassword", "1");
    }
    /**
     * Each request builds a new LiveDirePresenter with this adapter as its view and sends the
     * stored token as the Authorization header; replies come back through onScuess or onFaile.
     */
    public void getData() {
        LiveDirePresenter livePresenter = new LiveDirePresenter(this);
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String,Object> headers = new HashMap<>();
        headers.put("Authorization",token);
        Log.e("tag", "getData: " );
        livePresenter.postCode(headers);

    }
    /**
     * Sends the live id as parameter id; the button already reads 已预约 by the time this runs.
     */
    public void to_order(int id){
        LiveDirePresenter livePresenter = new LiveDirePresenter(this);
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String,Object> headers = new HashMap<>();
        headers.put("Authorization",token);
        Map<String,Object> params = new HashMap<>();
        params.put("id",id);
        livePresenter.to_Order(headers,params);

    }
    @Override
    public void onScuess(Object obj) {
        if (obj instanceof RegistBean) {
            RegistBean registBean = (RegistBean) obj;
            int err = registBean.getErr();
            String ms = registBean.getMsg();
            // err 0 means success; any other value shows the server's msg.
            if (err ==0){
                ToastUtil.showText(mContext, "预约成功,请注意开播提醒");
            }else {
                ToastUtil.showText(mContext,ms);
            }

        }
        if (obj instanceof MyPersonalBean) {
            MyPersonalBean personalBean = (MyPersonalBean) obj;
            List<MyPersonalBean.ListBean> lists = personalBean.getList();
            int code = personalBean.getErr();
            if (code == 0) {
                if (lists != null && lists.size() > 0) {
                    // Each entry overwrites both fields, so the last entry wins; a nonzero err or
                    // an empty list keeps the earlier values.
                    for (int i = 0; i < lists.size(); i++) {
                        stu_file = lists.get(i).getStu_file();
                        stu_name = lists.get(i).getStu_phone();
                        Log.e("tag", "onScuess: "+stu_name);
                    }
                }
            }


        }
    }

    @Override
    public void onFaile(String error) {
        // Only a failed reservation reaches here; the button already shows "已预约".
        ToastUtil.showText(mContext, error);
    }

    /**
     * Query parameters of the last DWLive view URL, or null when that URL had fewer than two; set
     * just before initEditTextInfo runs.
     */
    private Map<String, String> map;
    String userIdStr = "userid";
    String roomIdStr = "roomid";

    String viewNameStr = "viewername";
    /**
     * Copies the parsed URL values into the shared fields that doLiveLogin reads. A key missing
     * from the map leaves that field with its value from an earlier login. Without a map (a URL
     * of fewer than two parameters) no room is set, so the login fails.
     */
    private void initEditTextInfo() {
        if (map == null) {
            this.roomid = null;
            return;
        }
        if (map.containsKey(roomIdStr)) {
            this.roomid = map.get(roomIdStr);

        }

        if (map.containsKey(userIdStr)) {
            String userIdtemp = map.get(userIdStr);
            // The user id is the text before the first " 密码", space included: U 密码:P gives U,
            // while U密码:P, with no space, is kept whole. The loop assigns the same first piece on
            // every pass.
            String userIds[] = userIdtemp.split(" 密码");
            for (int i = 0; i < userIds.length; i++) {
                if (userIds.length > 0) {
                    this.userId = userIds[0];
                }
            }

        }

        if (map.containsKey(viewNameStr)) {
            String viewNameTemp = map.get(viewNameStr);
            this.viewname = viewNameTemp;
        }

        if (map.containsKey(userIdStr)) {
            String passward = map.get(userIdStr);
            // The token is the last piece after splitting on 密码:, so U 密码:P gives P; a value
            // without 密码: makes the token the whole userid value.
            String passward1[] = passward.split("密码:");
                        for (int i = 0; i < passward1.length; i++) {
                            this.passward = passward1[i];

            }

        }

    }
    /**
     * Takes the text after the first ?, or the whole URL when there is none since indexOf gives
     * -1, and splits it on &; e.g. ?roomid=R&userid=U 密码:P gives roomid→R and userid→U 密码:P.
     */
    private Map<String, String> parseUrl(String url) {
        Map<String, String> map = new HashMap<>();
        String subStr = url.substring(url.indexOf("?") + 1, url.length());
        String params[] = subStr.split("&");
        if (params.length < 2) {
            return null;
        }
        for (String param : params) {
            // Only the first two pieces count, so a=b=c stores a→b; a parameter without = is
            // stored with an empty value.
            String keyValue[] = param.split("=");
            if (keyValue.length < 2) {
                map.put(keyValue[0], "");
                LogUtils.e(keyValue[0]);
            } else {
                LogUtils.e(keyValue[0] + "=======" + keyValue[1]);
                map.put(keyValue[0], keyValue[1]);
            }

            // Every piece of the parameter split on 密码 is also stored with an empty value, e.g.
            // userid=U 密码:P adds the keys "userid=U " and ":P"; initEditTextInfo reads only
            // roomid, userid and viewername, so these entries matter only when a piece equals one
            // of those names.
            String passward1[] = param.split("密码");
            for (int i = 0; i < passward1.length; i++) {
                map.put(passward1[i], "");

            }


        }

        return map;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // One more than the list for the footer, so an empty list still shows the footer at
        // position 0.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Same as position == list.size(), the footer's slot.
        if (position + 1 == list.size() + 1) {
            return FOOT_VIEW;
        }
        return super.getItemViewType(position);
    }

    /**
     * Holds a course row's views; course_live_hand_img is a TextView that shows the instructor's
     * initial on a round background.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        ImageView course_live_img;
        TextView course_live_title;
        TextView course_live_text, course_live_name_text;
        TextView course_live_hand_img;
        TextView course_live_btn;


        public HandViewHolder(View itemView) {
            super(itemView);
            course_live_img = itemView.findViewById(R.id.course_live_img);
            course_live_title = itemView.findViewById(R.id.course_live_title);
            course_live_text = itemView.findViewById(R.id.course_live_text);
            course_live_hand_img = itemView.findViewById(R.id.course_live_hand_img);
            course_live_name_text = itemView.findViewById(R.id.course_live_name_text);
            course_live_btn = itemView.findViewById(R.id.course_live_btn);

        }
    }
}
