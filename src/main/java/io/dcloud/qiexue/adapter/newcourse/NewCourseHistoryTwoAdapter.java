/*
 * Shows one group's watch-history rows (course label, progress percentage and record name, with an
 * icon in front for type-2 records) and opens the player when a row is tapped. A tap saves the
 * course to shared preferences and asks NewCourseHistoryPresenter whether the course is forbidden.
 * onScuess receives that ForbiddenBean and, on err 0, reuses the same header and parameter maps to
 * request the playlist through NewCourseTabPresenter. The playlist reply (NewCourseTabBean or
 * LiveCourseBean) is turned into videoDatas, and startIntent then launches NewSpeedPlayActivity.
 * The fields pos, cord_typ, headmap, paramap and videoDatas carry state between these steps, so
 * every reply is handled against the row tapped most recently.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.livemodule.live.chat.util.DensityUtil;
import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newcourse.ForbiddenBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseHistoryBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseTabBean;
import io.dcloud.qiexue.bean.newlive.LiveCourseBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseHistoryPresenter;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseTabPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.OtherUtils;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;
import io.dcloud.qiexue.util.XMathUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Contract.BaseView so that both presenters it creates report back to onScuess on this
 * same adapter.
 */
public class NewCourseHistoryTwoAdapter extends RecyclerView.Adapter implements Contract.BaseView {
    public Context mContext;
    private List<NewCourseHistoryBean.DataBean.ListBean> listBean;
    private HashMap<String, Object> headmap;
    private HashMap<String, Object> paramap;
    /**
     * Playlist rebuilt from each playlist reply and passed to the player. startIntent launches
     * only when it is non-null and non-empty.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    /**
     * Duration written into each HuodeVideoInfo. It starts at the item's play_duration in onScuess
     * and the progress loop may replace it with the record's total.
     */
    private int videoTime;
    private Drawable d;
    private RoundedBackgroundSpan span;
    private String s_name;
    private String s_name1;
    private String ss_name;
    private EventT event;
    /**
     * Type of the tapped row. In the ForbiddenBean branch it picks starts (1) or startsLive (any
     * other value) for the playlist request, and startIntent passes it to the player as "type".
     */
    private int cord_typ;
    private String token;
    /**
     * Index of the row tapped last. startIntent reads the record at this index, so a click must
     * set it before any playlist reply arrives.
     */
    private int pos;

    public NewCourseHistoryTwoAdapter(List<NewCourseHistoryBean.DataBean.ListBean> listBean, Context context) {
        this.listBean = listBean;
        this.mContext = context;
    }

    public NewCourseHistoryTwoAdapter setEvent(EventT vent) {
        this.event = vent;
        return this;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_history_two, parent, false);
        return new HandViewHolder(inflate);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds because onCreateViewHolder only ever returns HandViewHolder.
        HandViewHolder handViewHolder = (HandViewHolder) holder;
        s_name = listBean.get(position).getKc_name();
        ss_name = listBean.get(position).getKm_name();

        int cord_lecture_at = listBean.get(position).getCord_lecture_at();
        int cord_total_at = listBean.get(position).getCord_total_at();
        String cord_name = listBean.get(position).getCord_name();
        int cord_s_id = listBean.get(position).getCord_s_id();
        int cord_years = listBean.get(position).getCord_years();
        // Progress string from XMathUtil.pronum. The checks below treat "0", "NaN" and other
        // values as separate cases.
        String strTimes = XMathUtil.pronum(cord_lecture_at, cord_total_at);

        // The label shows when either name is present. For example, km "Math", years 3 and kc "X"
        // give "Math |  3X". A years value of 0 is left out of the label.
        if (!TextUtils.isEmpty(ss_name) || !TextUtils.isEmpty(s_name)) {
            handViewHolder.histoey_course_name.setVisibility(View.VISIBLE);
            if (cord_years != 0) {
                handViewHolder.histoey_course_name.setText(ss_name + " |  " + cord_years + s_name);
            } else {
                handViewHolder.histoey_course_name.setText(ss_name + " |  " + s_name);
            }
        } else {
            handViewHolder.histoey_course_name.setVisibility(View.GONE);
        }

        // A result of "0" is shown as 1% rather than 0%. "NaN" hides the progress label entirely.
        if (!strTimes.equals("0")) {
            if (strTimes.equals("NaN")) {
                handViewHolder.history_schedule.setVisibility(View.GONE);
            } else {
                handViewHolder.history_schedule.setText("已看" + strTimes + "%");
                handViewHolder.history_schedule.setVisibility(View.VISIBLE);
            }
        } else {
            handViewHolder.history_schedule.setText("已看1%");
            handViewHolder.history_schedule.setVisibility(View.VISIBLE);
        }
        // Only type 2 gets the inline icon. Type 1 and every other type show the plain record
        // name.
        if (listBean.get(position).getCord_typ() == 1) {
            handViewHolder.history_text.setText(cord_name);
        } else {
            if (listBean.get(position).getCord_typ() == 2) {
                d = mContext.getResources().getDrawable(R.mipmap.live_lesson);
                int width = DensityUtil.dp2px(mContext, 40);
                int height = DensityUtil.dp2px(mContext, 16);
                // There are two leading spaces. The span over [0,1) draws the icon in place of the
                // first space, and the second space separates the icon from the name.
                String yan_t = "  " + cord_name;
                SpannableString spannable = new SpannableString(yan_t);
                d.setBounds(0, 0, width, height);//必须，要不然是看不见图片的
                CenterAlignImageSpan span = new CenterAlignImageSpan(d);
                spannable.setSpan(span, 0, 1, 1);
                // Adds 12 px of extra line spacing with multiplier 1, so wrapped lines clear the
                // 16 dp icon.
                handViewHolder.history_text.setLineSpacing(12, 1);
                handViewHolder.history_text.setText(spannable);
            } else {
                handViewHolder.history_text.setText(cord_name);
            }

        }

        // The listener captures the position from bind time and reads listBean at that index when
        // the row is tapped.
        handViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag", "onClick:ssssssss " + cord_s_id);
                if (NetUtil.isNetworkAvailable(mContext)) {
                    // Position and type go into fields because they are needed later, in onScuess
                    // and startIntent, after the presenter replies.
                    pos = position;
                    //发送网络请求，判断课程是否被禁用
                    cord_typ = listBean.get(position).getCord_typ();
                    String km_name = listBean.get(position).getKm_name();
                    int cord_id = listBean.get(position).getCord_id();
                    int cord_cid = listBean.get(position).getCord_cid();
                    int cord_sid = listBean.get(position).getCord_sid();
                    // Records the tapped course's name and ids in shared preferences before the
                    // forbidden check, so they are saved even if the course turns out to be
                    // forbidden.
                    SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("course", km_name);
                    SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("courseId", cord_s_id + "");
                    Log.e("tag", "onClick: ===" + cord_id + "===" + cord_cid + "==" + cord_sid);
                    SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProId, cord_id + "");
                    SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProName, km_name);
                    SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.SUBJECT, cord_s_id + "");
                    token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
                    // The token header and the maps built here are kept in fields. The err-0
                    // branch of onScuess sends them again unchanged with the playlist request.
                    headmap = new HashMap<>();
                    headmap.put("Authorization", token);

                    paramap = new HashMap<>();
                    paramap.put("s_id", cord_s_id);
                    paramap.put("typ", cord_typ);
                    paramap.put("rule", "1");
                    NewCourseHistoryPresenter historyPresenter = new NewCourseHistoryPresenter(NewCourseHistoryTwoAdapter.this);
                    historyPresenter.forbidden(headmap, paramap);
                } else {
                    ToastUtil.showText(mContext, "网络不可用，请检查网络");
                }
            }
        });
    }

    /**
     * Builds the player intent from the record at pos and the videoDatas just built by onScuess.
     * It is only meant to run after a playlist reply.
     */
    public void startIntent() {
        NewCourseHistoryBean.DataBean.ListBean dataBean = listBean.get(pos);
        dataBean.getCord_id();
        String cord_url = dataBean.getCord_url();
        int cord_s_id = dataBean.getCord_s_id();
        String cord_name = dataBean.getCord_name();
        int cord_lecture_at = dataBean.getCord_lecture_at();
        int cord_total_at = dataBean.getCord_total_at();
        int cord_cc_id = dataBean.getCord_cc_id();
        String kc_name = dataBean.getKc_name();
        int cord_years = dataBean.getCord_years();


        Intent intent = new Intent(mContext, NewSpeedPlayActivity.class);
        intent.putExtra("videoId", cord_url);
        intent.putExtra("videoTitle", cord_name);
        intent.putExtra("tag", "1");
        intent.putExtra("years", cord_years);
        // With kc_name "Acc" and years 3 the title is "3Acc". With years 0 it is "Acc". A null
        // kc_name falls back to the record name.
        if (kc_name != null) {
            if (cord_years == 0) {
                intent.putExtra("title", kc_name);
            } else {
                intent.putExtra("title", cord_years + kc_name);
            }
        } else {
            intent.putExtra("title", cord_name);
        }
        intent.putExtra("cid", cord_cc_id + "");
        intent.putExtra("sid", cord_s_id + "");
        intent.putParcelableArrayListExtra("videoDatas", videoDatas);
        // A fully watched record ("100") restarts from 0. Any other record resumes at
        // cord_lecture_at.
        if (XMathUtil.pronum(cord_lecture_at, cord_total_at).equals("100")) {
            intent.putExtra("time", 0);
        } else {
            intent.putExtra("time", cord_lecture_at);
        }
        intent.putExtra("type", cord_typ);
        // When the reply produced no playable items, no activity is started and nothing is shown
        // to the user.
        if (videoDatas != null && videoDatas.size() > 0) {
            mContext.startActivity(intent);
        }

    }

    /**
     * Single callback for three reply types, dispatched with instanceof. The forbidden check
     * arrives first, and its err-0 branch starts the request whose reply lands in one of the two
     * playlist branches.
     */
    @Override
    public void onScuess(Object obj) {
        if (obj instanceof NewCourseTabBean) {
            NewCourseTabBean courseTabBean = (NewCourseTabBean) obj;
            int err = courseTabBean.getErr();
            if (err == 0) {
                NewCourseTabBean.DataBean data = courseTabBean.getData();
                if (data != null) {
                    List<NewCourseTabBean.DataBean.ListBean> list = data.getList();
                    if (list != null && list.size() > 0) {
                        // A fresh list is made for every playlist reply, so items from an earlier
                        // tap never carry over.
                        videoDatas = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            NewCourseTabBean.DataBean.ListBean listBean = list.get(i);
                            String play_name = listBean.getPlay_name();
                            int play_duration = listBean.getPlay_duration();
                            String play_replay_id = listBean.getPlay_replay_id();
                            String play_instructor = listBean.getPlay_instructor();
                            int is_coll = listBean.getIs_coll();
                            int play_id = listBean.getPlay_id();
                            int play_sid = listBean.getPlay_sid();
                            String s_class_url = listBean.getS_class_url();
                            // "class_url" is overwritten for each item, so the last item in the
                            // list decides the stored value.
                            SharedPreferencesUtil.getInstance(mContext).putSP("class_url", s_class_url);
                            List<NewCourseTabBean.DataBean.ListBean.RectBean> rect = listBean.getRect();
                            HuodeVideoInfo huodeVideoInfo = new HuodeVideoInfo(play_name, play_replay_id, play_duration + "", "", "");
                            huodeVideoInfo.setNickname(play_instructor);
                            huodeVideoInfo.setVideoTitle(play_name);
                            huodeVideoInfo.setVideoId(play_replay_id);
                            huodeVideoInfo.setIs_coll(is_coll);
                            huodeVideoInfo.setColId(play_id + "");
                            huodeVideoInfo.setSid(play_sid + "");
                            huodeVideoInfo.setCid(play_id + "");
                            videoTime = play_duration;
                            // Each rect entry overwrites the progress fields, so when there are
                            // several entries the last one wins.
                            if (rect != null) {
                                if (rect.size() > 0) {
                                    for (int j = 0; j < rect.size(); j++) {
                                        int lecture_at = rect.get(j).getLecture_at();
                                        String total_at = rect.get(j).getTotal_at();
                                        if (OtherUtils.isNumeric(total_at)) {
                                            // For example, lecture_at 3 and total_at "600" give
                                            // 0.5. Any value strictly between 0 and 1 is rounded
                                            // up to "1" so that some progress still shows.
                                            Double times = ((Double.valueOf(lecture_at)) / (Double.valueOf(total_at))) * 100;
                                            if (times > 0 && times < 1) {
                                                huodeVideoInfo.setStrTimes("1");
                                            } else {
                                                String pronum = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at));
                                                huodeVideoInfo.setStrTimes(pronum);
                                                // A finished video starts at 0. Otherwise playback
                                                // resumes at lecture_at.
                                                if (pronum.equals("100")) {
                                                    huodeVideoInfo.setStrTime(0);
                                                } else {
                                                    huodeVideoInfo.setStrTime(lecture_at);
                                                }

                                            }
                                            videoTime = Integer.valueOf(total_at);
                                        } else {
                                            // A non-numeric total_at falls back to the item's own
                                            // play_duration and resets progress to 0.
                                            videoTime = play_duration;
                                            huodeVideoInfo.setStrTime(0);
                                            huodeVideoInfo.setStrTimes("0");
                                        }

                                    }
                                }
                            } else {
                                videoTime = play_duration;
                                huodeVideoInfo.setStrTimes("0");
                                huodeVideoInfo.setStrTime(0);
                            }
                            huodeVideoInfo.setVideoTime(videoTime + "");
                            int live_platform = listBean.getLive_platform();
                            // Items with live_platform 2 are built but left out of the playlist.
                            if (live_platform != 2) {
                                videoDatas.add(huodeVideoInfo);
                            }

                        }
                        // Runs even when every item was filtered out. startIntent then does
                        // nothing because videoDatas is empty.
                        startIntent();
                    }
                }
            }
        }
        if (obj instanceof LiveCourseBean) {
            LiveCourseBean courseTabBean = (LiveCourseBean) obj;
            int err = courseTabBean.getErr();
            if (err == 0) {
                LiveCourseBean.DataBean data = courseTabBean.getData();
                if (data != null) {
                    List<LiveCourseBean.DataBean.ListBean> list = data.getList();
                    if (list != null && list.size() > 0) {
                        videoDatas = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            LiveCourseBean.DataBean.ListBean listBean = list.get(i);
                            String live_courseware = listBean.getLive_courseware();
                            int live_duration = listBean.getLive_duration();
                            String live_revideo_id = listBean.getLive_revideo_id();
                            String live_instructor = listBean.getLive_instructor();
                            int is_coll = listBean.getIs_coll();
                            int live_id = listBean.getLive_id();
                            int live_s_id = listBean.getLive_s_id();
                            int live_states = listBean.getLive_states();
                            String cla_url = listBean.getCla_url();
                            SharedPreferencesUtil.getInstance(mContext).putSP("class_url", cla_url);
                            // Only items with live_states 3 become playlist entries. All others
                            // are skipped, apart from the class_url write above.
                            if (live_states == 3) {
                                List<LiveCourseBean.DataBean.ListBean.RectBean> rect = listBean.getRect();
                                HuodeVideoInfo huodeVideoInfo = new HuodeVideoInfo(live_courseware, live_revideo_id, live_duration + "", "", "");
                                huodeVideoInfo.setNickname(live_instructor);
                                huodeVideoInfo.setVideoTitle(live_courseware);
                                huodeVideoInfo.setVideoId(live_revideo_id);
                                huodeVideoInfo.setIs_coll(is_coll);
                                huodeVideoInfo.setColId(live_id + "");
                                huodeVideoInfo.setSid(live_s_id + "");
                                huodeVideoInfo.setCid(live_id + "");
                                if (rect != null) {
                                    if (rect.size() > 0) {
                                        for (int j = 0; j < rect.size(); j++) {
                                            int lecture_at = rect.get(j).getLecture_at();
                                            String total_at = rect.get(j).getTotal_at();
                                            if (OtherUtils.isNumeric(total_at)) {
                                                Double times = ((Double.valueOf(lecture_at)) / (Double.valueOf(total_at))) * 100;
                                                if (times > 0 && times < 1) {
                                                    huodeVideoInfo.setStrTimes("1");
                                                } else {
                                                    huodeVideoInfo.setStrTimes(XMathUtil.pronum(lecture_at, Integer.valueOf(total_at)));
                                                }
                                                // A numeric total_at replaces live_duration. A
                                                // non-numeric one sets it to 0, and a null rect
                                                // keeps the value from the list item.
                                                live_duration = Integer.valueOf(total_at);
                                            } else {
                                                live_duration = 0;
                                                huodeVideoInfo.setStrTimes("0");
                                            }
                                        }
                                    }
                                } else {
                                    huodeVideoInfo.setStrTimes("0");
                                }
                                huodeVideoInfo.setVideoTime(live_duration + "");
                                int live_platform = listBean.getLive_platform();
                                if (live_platform != 2) {
                                    videoDatas.add(huodeVideoInfo);
                                }
                            }
                        }
                        startIntent();
                    }
                }
            }
        }
        // err 0 continues to the playlist request. err 1 and err 2 only show the server message,
        // so nothing is launched.
        if (obj instanceof ForbiddenBean) {
            ForbiddenBean forbiddenBean = (ForbiddenBean) obj;
            int err = forbiddenBean.getErr();
            String msg = forbiddenBean.getMsg();
            if (err == 0) {
                Log.e("TAG", "onScuess: 0");
                //没有被禁用的
                if (cord_typ == 1) {
                    // Reuses the header and parameter maps from the click, so the playlist request
                    // uses the same s_id, typ and rule.
                    new NewCourseTabPresenter(NewCourseHistoryTwoAdapter.this).starts(headmap, paramap);
                } else {
                    new NewCourseTabPresenter(NewCourseHistoryTwoAdapter.this).startsLive(headmap, paramap);
                }
            } else if (err == 1) {
                Log.e("TAG", "onScuess: 1");
                //被禁用的
                ToastUtil.showText(mContext, msg);

            } else if (err == 2) {
                Log.e("TAG", "onScuess: 2");
                ToastUtil.showText(mContext, msg);

            }

        }


    }

    @Override
    public void onFaile(String mag) {

    }

    private OnItemClickListener mListener;

    @Override
    public int getItemCount() {
        return listBean.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Holds the three text views of item_new_course_history_two, looked up once per inflated row.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView histoey_course_name;
        TextView history_text;
        TextView history_schedule;

        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            histoey_course_name = itemView.findViewById(R.id.histoey_course_name);
            history_text = itemView.findViewById(R.id.history_text);
            history_schedule = itemView.findViewById(R.id.history_schedule);
        }
    }

    /**
     * Hook stored by setEvent. NewCourseHistroyAdapter installs one that forwards joinClass to its
     * own EventT.
     */
    public interface EventT {
        void joinClass(List listBeans, int pos);
    }

    //图片与文字垂直居中对齐
    public class CenterAlignImageSpan extends ImageSpan {

        public CenterAlignImageSpan(Drawable b) {
            super(b);
        }

        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }


        /**
         * Centres the drawable on the text's visual middle instead of the baseline. With y 40,
         * ascent -30, descent 8 and bounds bottom 16: (48+10)/2 - 8 = 21, and the extra -3 draws
         * it at 18.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int transY = (y + fm.descent + y + fm.ascent) / 2 - d.getBounds().bottom / 2;
            // save and restore keep the translate from shifting anything drawn after the icon.
            canvas.save();
            canvas.translate(x, transY - 3);
            d.draw(canvas);
            canvas.restore();
        }
    }


}
