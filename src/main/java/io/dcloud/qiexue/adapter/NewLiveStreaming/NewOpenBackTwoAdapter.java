/*
 * Binds each playback entry as a card and lets the user open a finished recording from it. A card
 * shows the course name with a state icon, a duration or "being generated" label, a state
 * background, the instructor and the courseware text. Clicking re_no on a finished entry sets posi
 * and takes one of two paths, chosen by live_platform. Platform 1 saves course details to
 * SharedPreferences and asks NewCourseTabPresenter for the playback list; the reply reaches
 * onScuess, which builds HuodeVideoInfo items and opens NewSpeedPlayActivity at the clicked row.
 * Any other platform logs in through PLVSceneLoginManager using the per-row credentials stored in
 * fields, then launches PLVLCCloudClassActivity.
 */
package io.dcloud.qiexue.adapter.NewLiveStreaming;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import androidx.annotation.RequiresApi;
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
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.bean.newlive.OpenBackBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseTabPresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.OtherUtils;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.util.XMathUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewOpenBackTwoAdapter extends RecyclerView.Adapter implements Contract.BaseView {
    private Drawable d;
    private RoundedBackgroundSpan span;
    private List<NewLiveStreamBean.DataBean.ListBean> listBean;
    public Activity mContext;
    private EventT event;
    private String s_name1;
    /**
     * Index of the row whose re_no was last clicked; onScuess reads it to choose which row's video
     * to open.
     */
    private int posi;
    /**
     * Rebuilt from scratch on each successful presenter response and passed to the player as its
     * playlist.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    /**
     * Overwritten for every entry in the response, so it holds the last entry's years value when
     * the intent is built.
     */
    private int years;
    /**
     * Duration for the video being built; it holds the last rect's total, or live_duration when
     * there is no rect.
     */
    private int time;

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }

    /**
     * position is the index of the parent group row in the outer list.
     */
    public NewOpenBackTwoAdapter(List<NewLiveStreamBean.DataBean.ListBean> listBean, Activity mContext, int position) {
        this.positions = position;
        this.listBean = listBean;
        this.mContext = mContext;
    }

    public NewOpenBackTwoAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_open_back_two, viewGroup, false);
        return new HandViewHolder(view);
    }

    /**
     * Assigned once in the constructor.
     */
    private final int positions;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final HandViewHolder viewHolder = (HandViewHolder) holder;
        //课程名称
        String s_name = listBean.get(position).getS_name();
        String ss_name = listBean.get(position).getSs_name();
        int live_lat = listBean.get(position).getLive_lat();
        int live_eat = listBean.get(position).getLive_eat();
        String live_courseware = listBean.get(position).getLive_courseware();
        int live_states = listBean.get(position).getLive_states();
        String live_instructor = listBean.get(position).getLive_instructor();
        int live_s_id = listBean.get(position).getLive_s_id();

        List<NewLiveStreamBean.DataBean.RectBean> rect = listBean.get(position).getRect();
        DateUtil.getStringEnd(live_lat);
        DateUtil.getStringEnd(live_eat);


        // Only states 3 and 2 set the name, duration text, background and re_no handler. For any
        // other state, a recycled holder keeps what it showed before, but loses its re_no handler.
        if (live_states == 3) {
            // ss_name takes priority over s_name; the name view is hidden only when both are
            // empty.
            if (TextUtils.isEmpty(ss_name)) {
                if (TextUtils.isEmpty(s_name)) {
                    viewHolder.histoey_course_name.setVisibility(View.GONE);
                } else {
                    viewHolder.histoey_course_name.setVisibility(View.VISIBLE);
                    SpannableString spannableString = OtherUtils.textSpanner(mContext, s_name, R.mipmap.collect_course_list_play_img);
                    viewHolder.histoey_course_name.setLineSpacing(12, 1.0f);
                    viewHolder.histoey_course_name.setText(spannableString);
                }
            } else {
                viewHolder.histoey_course_name.setVisibility(View.VISIBLE);
                SpannableString spannableString = OtherUtils.textSpanner(mContext, ss_name, R.mipmap.collect_course_list_play_img);
                viewHolder.histoey_course_name.setLineSpacing(12, 1.0f);
                viewHolder.histoey_course_name.setText(spannableString);

            }

            if (rect != null && rect.size() > 0) {
                // Every entry writes the same label, so the last rect entry's value is the one
                // shown.
                for (int i = 0; i < rect.size(); i++) {
                    String total_at = rect.get(i).getTotal_at();
                    // A non-"0" total_at must be a numeric string, since Integer.valueOf throws
                    // otherwise.
                    if (!"0".equals(total_at)) {
                        int i1 = Integer.valueOf(total_at);
                        // Integer division by 60 gives whole minutes, so "150" shows 2 and
                        // anything under 60 shows 0.
                        int i2 = i1 / 60;
                        viewHolder.history_schedule.setText("时长:" + i2 + "分钟");
                    } else {
                        int live_duration = listBean.get(position).getLive_duration();
                        int minutes = live_duration / 60;
                        viewHolder.history_schedule.setText("时长:" + minutes + "分钟");
                    }

                }
            } else {
                int live_duration = listBean.get(position).getLive_duration();
                int i = live_duration / 60;
                viewHolder.history_schedule.setText("时长:" + i + "分钟");
            }
            viewHolder.re_back.setBackgroundResource(R.mipmap.livea_img);
            // The listener captures this bind's position; it is replaced on every bind in this
            // state.
            viewHolder.re_no.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    Log.e("tag", "onClick: ");
                    // Saved before the request goes out so that onScuess, which has no position of
                    // its own, opens this row.
                    posi = position;

                    NewLiveStreamBean.DataBean.ListBean listBean1 = listBean.get(position);
                    String s_name = listBean1.getS_name();
                    int live_id = listBean1.getLive_id();
                    int live_s_id = listBean1.getLive_s_id();
                    int live_platform = listBean1.getLive_platform();
                    // Platform 1 goes through the presenter and an async reply. Other platforms
                    // log in to the live SDK directly.
                    if (live_platform == 1) {
                        // Course name, id and download identifiers are written under the
                        // application context so later screens can read them.
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("course", s_name);
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("courseId", live_s_id + "");
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProId, live_id + "");
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProName, s_name);
                        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
                        HashMap<String, Object> header = new HashMap<>();
                        header.put("Authorization", token);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("s_id",live_s_id);
                        hashMap.put("typ","2");
                        hashMap.put("rule","1");
                        // This adapter acts as the presenter's view, so the reply arrives in
                        // onScuess or onFaile; s_id selects the subject, and typ and rule are sent
                        // as fixed strings.
                        new NewCourseTabPresenter(NewOpenBackTwoAdapter.this).startPlayBack(header,hashMap);
                    } else {
                        String live_viewurl = listBean1.getLive_viewurl();
                        // Kept in fields rather than passed as arguments because loginPlayback
                        // reads the credentials from these fields.
                        live_bao_app_id = listBean1.getLive_bao_app_id();
                        live_bao_app_secret = listBean1.getLive_bao_app_secret();
                        live_bao_user_id = listBean1.getLive_bao_user_id();
                        String vid = listBean1.getLive_revideo_id();
                        loginPlayback(live_viewurl, vid);
                    }

                }

            });


        } else if (live_states == 2) {
            if (TextUtils.isEmpty(ss_name)) {
                if (TextUtils.isEmpty(s_name)) {
                    viewHolder.histoey_course_name.setVisibility(View.GONE);
                } else {
                    viewHolder.histoey_course_name.setVisibility(View.VISIBLE);
                    SpannableString spannableString = OtherUtils.textSpanner(mContext, s_name, R.mipmap.qidai_img_theme);
                    viewHolder.histoey_course_name.setLineSpacing(12, 1.0f);
                    viewHolder.histoey_course_name.setText(spannableString);
                }
            } else {
                viewHolder.histoey_course_name.setVisibility(View.VISIBLE);
                SpannableString spannableString = OtherUtils.textSpanner(mContext, ss_name, R.mipmap.qidai_img_theme);
                viewHolder.histoey_course_name.setLineSpacing(12, 1.0f);
                viewHolder.histoey_course_name.setText(spannableString);
            }
            // Only this branch sets the schedule view visible; state 3 sets its text but not its
            // visibility.
            viewHolder.history_schedule.setVisibility(View.VISIBLE);
            viewHolder.history_schedule.setText("回放生成中");

            // The re_no click here only shows a toast and starts nothing.
            viewHolder.re_back.setBackgroundResource(R.mipmap.livee_img);
            viewHolder.re_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showText(mContext, "回放生成中，请耐心等待");
                }
            });

        } else {
            viewHolder.re_no.setOnClickListener(null);
        }

        // Set even when null or empty; only the avatar letter is hidden in that case.
        viewHolder.hand_name.setText(live_instructor);
        if (!TextUtils.isEmpty(live_instructor)) {
            if (live_instructor.length() > 0) {
                //显示最后一个字
                viewHolder.hand_text.setVisibility(View.VISIBLE);
                // The avatar text is the name's last character, so a three-character name shows
                // its third character.
                String s2 = live_instructor.substring(live_instructor.length() - 1);
                viewHolder.hand_text.setText(s2);
            } else {
                viewHolder.hand_text.setVisibility(View.GONE);
            }
        } else {
            viewHolder.hand_text.setVisibility(View.GONE);
        }
        // The time view is hidden for every state.
        viewHolder.history_time.setVisibility(View.GONE);
        viewHolder.history_text.setText(live_courseware);
        // Clicking the card itself does nothing; only re_no reacts, and OnItemClickListener is
        // never invoked in this adapter.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Written by the re_no handler just before loginPlayback runs; each click overwrites them.
     */
    private String live_bao_app_id;
    private String live_bao_app_secret;
    private String live_bao_user_id;

    /**
     * 登录回放
     */
    private void loginPlayback(String live_viewurl, String vid) {
        // Copied into finals so the async callback uses the credentials as they stood when the
        // login started.
        final String appId = live_bao_app_id;
        final String appSecret = live_bao_app_secret;
        final String userId = live_bao_user_id;
        String channelId = "";
        // An empty viewurl returns without a login attempt or any message.
        if (!TextUtils.isEmpty(live_viewurl)) {
            if (live_viewurl.contains("?")) {
                // The channel id is the text after the last "/", up to the last "?" if there is
                // one, so ".../abc123?x=1" yields "abc123". The last "?" must come after the last
                // "/" or substring throws.
                channelId = live_viewurl.substring(live_viewurl.lastIndexOf("/") + 1, live_viewurl.lastIndexOf("?"));
            } else {
                channelId = live_viewurl.substring(live_viewurl.lastIndexOf("/") + 1);
            }
            final String finalChannelId = channelId;
            new PLVSceneLoginManager()
                    .loginPlaybackNew(appId, appSecret, userId, channelId, vid, new IPLVSceneLoginManager.OnLoginListener<PLVPlaybackLoginResult>() {
                        @Override
                        public void onLoginSuccess(PLVPlaybackLoginResult result) {
                            // The account is set up before the launch so the playback screen can
                            // use these credentials.
                            PLVLiveChannelConfigFiller.setupAccount(userId, appId, appSecret);
                            PLVLiveChannelType channelType = result.getChannelTypeNew();
                            // Only channel types supported by the cloud-class scene are launched;
                            // other types show a toast.
                            if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                                String phone = SharedPreferencesUtil.getInstance(mContext).getSP("phone");
                                String stu_id = SharedPreferencesUtil.getInstance(mContext).getSP("stu_id");
                                // An 11-character phone keeps its first three and last four
                                // characters with "****" between them. Any other length sends an
                                // empty string.
                                if (phone.length()==11){
                                    String substring = phone.substring(0, 3);
                                    String substring1 = phone.substring(7, 11);
                                    phone=substring+"****"+substring1;

                                }else {
                                    phone="";
                                }

                                // The viewer id is the stored stu_id and the masked phone is the
                                // display name; if the launch fails, its error message is shown.
                                PLVLaunchResult launchResult = PLVLCCloudClassActivity.launchPlayback(mContext, finalChannelId, channelType, vid, stu_id, phone, "", 0);
                                if (!launchResult.isSuccess()) {
                                    ToastUtils.showShort(launchResult.getErrorMessage());
                                }
                            } else {
                                ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type);
                            }
                        }


                        @Override
                        public void onLoginFailed(String errorMessage, Throwable e) {
                            ToastUtils.showShort(errorMessage);
                            PLVCommonLog.e("tag", "loginPlayback onLoginFailed:" + e.getMessage() + "==" + e.getLocalizedMessage());
                        }
                    });

        }
    }


    @Override
    public void onScuess(Object response) {
        // Other response types, and a non-zero err, are ignored with no message.
        if (response instanceof OpenBackBean) {
            OpenBackBean backBean = (OpenBackBean) response;
            if(backBean.getErr()==0){
                OpenBackBean.DataBean data = backBean.getData();
                if (data != null) {

                    List<OpenBackBean.DataBean.ListBean> list = data.getList();
                    if (list != null && list.size() > 0) {
                        videoDatas = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            OpenBackBean.DataBean.ListBean listBean = list.get(i);
                            String live_courseware = listBean.getLive_courseware();
                            int live_duration = listBean.getLive_duration();
                            String live_revideo_id = listBean.getLive_revideo_id();
                            String live_instructor = listBean.getLive_instructor();
                            int is_coll = listBean.getIs_coll();
                            int live_id = listBean.getLive_id();
                            int live_s_id = listBean.getLive_s_id();
                            String cla_url = listBean.getCla_url();
                            years = listBean.getYears();
                            // Each entry overwrites the stored class_url, so the last entry's URL
                            // remains.
                            SharedPreferencesUtil.getInstance(mContext).putSP("class_url", cla_url);
                            List<OpenBackBean.DataBean.RectBean> rect = listBean.getRect();
                            // Only finished entries on platform 1 become playlist items; the rest
                            // are skipped.
                            if (listBean.getLive_states() == 3) {
                                if (listBean.getLive_platform() == 1) {
                                    HuodeVideoInfo videoInfo = new HuodeVideoInfo(live_courseware, live_revideo_id, (live_duration + ""), "", "");
                                    videoInfo.setNickname(live_instructor);
                                    videoInfo.setVideoTitle(live_courseware);
                                    videoInfo.setVideoId(live_revideo_id);
                                    videoInfo.setIs_coll(is_coll);
                                    videoInfo.setColId(live_id + "");
                                    videoInfo.setSid(live_s_id + "");
                                    videoInfo.setCid(live_id + "");
                                    if (rect != null && rect.size() > 0) {
                                        double int1 = 0;
                                        for (int j = 0; j < rect.size(); j++) {
                                            int lecture_at = rect.get(j).getLecture_at();//观看进度
                                            String total_at = rect.get(j).getTotal_at();//总时长
                                            // A total of "0" falls back to live_duration, as the
                                            // list row does.
                                            if ("0".equals(total_at)) {
                                                total_at = live_duration + "";
                                            }
                                            // Progress as a percentage. For example, lecture_at 30
                                            // with a total of 4000 gives 0.75, which falls between
                                            // 0 and 1 and is stored as "1" instead of the
                                            // XMathUtil.pronum result.
                                            int1 = Double.valueOf(lecture_at) / Double.valueOf(total_at) * 100;
                                            if (int1 > 0 && int1 < 1) {
                                                videoInfo.setStrTimes("1");
                                            } else {
                                                String pronum = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at));
                                                videoInfo.setStrTimes(pronum);
                                            }
                                            // With several rect entries, both the progress text
                                            // and the time end up from the last one.
                                            time = Integer.valueOf(total_at);
                                        }
                                    } else {
                                        time = live_duration;
                                        videoInfo.setStrTimes("0");
                                    }


                                    videoInfo.setVideoTime(time + "");
                                    videoDatas.add(videoInfo);
                                }
                            }


                        }


                        // The loop variable is out of scope here, so listBean is the adapter's own
                        // row list; posi must still be in range for it.
                        NewLiveStreamBean.DataBean.ListBean listBean1 = listBean.get(posi);
                        String live_revideo_id1 = listBean1.getLive_revideo_id();
                        int live_s_id = listBean1.getLive_s_id();
                        String live_courseware = listBean1.getLive_courseware();
                        int live_id = listBean1.getLive_id();
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.SUBJECT, live_s_id + "");
//判断跳转
                        Intent intent = new Intent(mContext, NewSpeedPlayActivity.class);
                        intent.putExtra("videoId", live_revideo_id1);
                        intent.putExtra("videoTitle", live_courseware);
                        intent.putExtra("tag", "1");
                        intent.putExtra("title", "目录");
                        intent.putExtra("cid", live_id + "");
                        intent.putExtra("sid", live_s_id + "");
                        intent.putParcelableArrayListExtra("videoDatas", videoDatas);
                        intent.putExtra("type", 2);
                        intent.putExtra("years", years);
                        intent.putExtra("playback", 1);
                        // The player is opened only when at least one playlist item was built;
                        // otherwise the response ends silently.
                        if (videoDatas != null && videoDatas.size() > 0) {
                            mContext.startActivity(intent);
                        }

                    }
                }
            }



        }


    }

    @Override
    public void onFaile(String str) {
        netError(str);
    }


    /**
     * Messages containing Constants.hostError are replaced with a fixed network message, and
     * others are shown as received; str must be non-null.
     */
    public void netError(String str) {
        if (str.contains(Constants.hostError)) {
            ToastUtil.showText(mContext, "网络不可用,请检查网络");
        } else {
            ToastUtil.showText(mContext, str);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return listBean.size();
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView histoey_course_name;
        TextView history_text;
        TextView history_schedule;
        RelativeLayout re_back;
        RelativeLayout state;
        ImageView hand_img;
        TextView hand_text;
        TextView hand_name;
        TextView history_time;
        RelativeLayout re_no;

        public HandViewHolder(View view) {
            super(view);
            histoey_course_name = view.findViewById(R.id.histoey_course_name);
            history_text = view.findViewById(R.id.history_text);
            history_schedule = view.findViewById(R.id.history_schedule);
            hand_img = view.findViewById(R.id.hand_img);
            hand_text = view.findViewById(R.id.hand_text);
            hand_name = view.findViewById(R.id.hand_name_text);
            state = view.findViewById(R.id.state);
            re_back = view.findViewById(R.id.re_back);
            history_time = view.findViewById(R.id.history_time);
            re_no = view.findViewById(R.id.re_no);


        }
    }

    public interface EventT {
        void joinClass(List s_ids, int position);
    }

    //自定义ImageSpan
    public class CenterAlignImageSpan extends ImageSpan {
        public CenterAlignImageSpan(Drawable b) {
            super(b);
        }

        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Midpoint between ascent and descent relative to baseline y, minus half the drawable
            // height. With y 100, ascent -30, descent 8 and a bottom bound of 20: (108 + 70) / 2 =
            // 89, and 89 - 10 = 79.
            int transY = (((y + fm.descent + y + fm.ascent) / 2) - b.getBounds().bottom / 2);
            // Save and restore keep the translation from shifting whatever is drawn after this
            // span.
            canvas.save();
            // The extra 3 pixels lift the icon slightly above the computed centre.
            canvas.translate(x, transY - 3);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
