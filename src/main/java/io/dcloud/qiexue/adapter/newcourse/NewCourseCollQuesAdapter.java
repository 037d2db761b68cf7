/*
 * Shows a user's course list as RecyclerView rows, with a last-studied banner on the first row, a
 * closing footer row, and a single retry row in place of everything when loading failed. Tapping
 * the banner notes the record it shows, sends one access check, and on success asks for that
 * course's recorded or live-replay lesson list. Both replies come back to onScuess, which turns
 * each lesson into a HuodeVideoInfo, and startIntent then opens the player with the whole
 * playlist. State passes between the bind, click and callback steps through fields, so that order
 * of calls is required.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.livemodule.live.chat.util.DensityUtil;
import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.jiangyi.JiangYiActivity;
import io.dcloud.qiexue.activity.video.NewSpeedPlayActivity;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newcourse.ForbiddenBean;
import io.dcloud.qiexue.bean.newcourse.NewClassBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseTabBean;
import io.dcloud.qiexue.bean.newlive.LiveCourseBean;
import io.dcloud.qiexue.fragment.newcourse.NewCourseTabFragment;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseHistoryPresenter;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewCourseTabPresenter;
import io.dcloud.qiexue.util.NetTwoUtil;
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
 * The adapter is also the view that the presenters report to, which lets one object handle the
 * list and both network replies.
 */
public class NewCourseCollQuesAdapter extends RecyclerView.Adapter implements Contract.BaseView {

    /**
     * Footer row type, used for the item at index list.size().
     */
    private static final int FOOT_VIEW = 1;
    /**
     * Course rows. When nonet is false this must not be null, because getItemCount reads its size
     * directly.
     */
    private List<NewClassBean.DataBean.ListBean> list;
    public Context mContext;
    /**
     * Index in data of the record the banner shows (the last one), set on a banner tap. startIntent
     * uses it to pick the entry in data, so it must be set before a reply arrives.
     */
    private int posi;
    /**
     * Last-studied records. Only the first row shows the banner built from them, and the last
     * record in the list decides the banner text and the cord_* fields.
     */
    private List<NewClassBean.Data1Bean> data;
    /**
     * Year of the row bound most recently. startIntent puts it in front of the player title.
     */
    private int s_year;
    private List<NewClassBean.Data1Bean.SNameBean> s_name1;
    private int cord_typ;
    /**
     * Request parameters built on a banner tap and sent again unchanged to the lesson-list request
     * once the access check passes.
     */
    private HashMap<String, Object> paramap;
    private HashMap<String, Object> headmap;
    private int cord_s_id;
    /**
     * Authorization token read from preferences at tap time and placed in headmap.
     */
    private String token;
    /**
     * Year of the last lesson handled in the reply loop, passed to the player as "years".
     */
    private int s_year1;
    private int s_typ1;
    /**
     * Playlist rebuilt on each list reply and handed to the player as a parcelable list.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    private String str2;
    /**
     * When true the whole list collapses to one retry row, whatever list holds.
     */
    private boolean nonet;
    /**
     * Only the second constructor sets this. Without it the retry button does nothing.
     */
    private NewCourseTabFragment newCourseTabFragment;
    /**
     * Type value for the retry row, which getItemViewType returns before it looks at positions.
     */
    private static final int NETERROR = 2;
    /**
     * Icon placed in front of live-course titles, loaded again on every bind.
     */
    private Drawable d;

    /**
     * For screens that have course data and last-studied records. The retry row has no fragment to
     * refresh here.
     */
    public NewCourseCollQuesAdapter(List<NewClassBean.DataBean.ListBean> list, Context mContext, List<NewClassBean.Data1Bean> data1) {
        this.list = list;
        this.mContext = mContext;
        this.data = data1;
    }
    /**
     * For the error state. list stays null until setData is called, so nonet must stay true until
     * then.
     */
    public NewCourseCollQuesAdapter(boolean nonet, Context mContext, NewCourseTabFragment newCourseTabFragment) {
        this.mContext = mContext;
        this.nonet=nonet;
        this.newCourseTabFragment=newCourseTabFragment;
    }

    /**
     * Switches between the retry row and normal rows, then redraws everything.
     */
    public void setNeterror(boolean nonet) {
        this.nonet=nonet;
        Log.e("tag", "setNeterror: "+nonet );
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows and redraws them all. There are no per-item change notices, so scroll
     * animations are not run.
     */
    public void setData(List<NewClassBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    private static final int DATALIST = 2;

    /**
     * Adds one extra row for the footer. For example, 5 courses give 6 rows, and the error state
     * always gives exactly 1.
     */
    @Override
    public int getItemCount() {
            if (nonet) {
                return 1;
            }
            return list.size() + 1;
    }

    /**
     * Picks the row type from nonet first, then from position. Course rows fall through to the
     * default type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (nonet) {
            return NETERROR;
        } else {
            // The condition reduces to position == list.size(), which is the last row.
            if (list != null && position + 1 == list.size() + 1) {
                return FOOT_VIEW;
            }
            return super.getItemViewType(position);
        }
    }

    /**
     * Footer rows are inflated with no parent, so their layout params come from the RecyclerView
     * defaults. The other two types are inflated against the parent without being attached.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_VIEW) {
            Log.e("tag", "onCreateViewHolder:FOOT_VIEW ");
            View inflate = View.inflate(mContext, R.layout.foot_item_layout, null);
            FootHolder footHolder = new FootHolder(inflate);
            return footHolder;

        } else if (viewType == NETERROR) {
            Log.e("tag", "onCreateViewHolder:else ");
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nonet_height, parent, false);
            NewCourseCollQuesAdapter.NetHolder netHolder = new NewCourseCollQuesAdapter.NetHolder(inflate);
            return netHolder;
        } else {
            Log.e("tag", "onCreateViewHolder: ");
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_coll_ques, parent, false);
            HandViewHolder handViewHolder = new HandViewHolder(inflate);
            return handViewHolder;
        }

    }

    /**
     * Failures are ignored, so a failed check or list request leaves the screen as it was with no
     * message.
     */
    @Override
    public void onFaile(String strMsg) {

    }

    /**
     * Receives the replies from the presenters started here and tells them apart by type.
     * Access-check replies start a list request, and list replies build the playlist and open the
     * player.
     */
    @Override
    public void onScuess(Object obj) {
        if (obj instanceof NewCourseTabBean) {
            NewCourseTabBean newCourseTabBean = (NewCourseTabBean) obj;
            int err1 = newCourseTabBean.getErr();
            if (err1 == 0) {
                NewCourseTabBean.DataBean data = newCourseTabBean.getData();
                if (data != null) {
                    List<NewCourseTabBean.DataBean.ListBean> list = data.getList();
                    // An empty or missing list skips startIntent, so the player is not opened.
                    if (list != null && list.size() > 0) {
                        videoDatas = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            NewCourseTabBean.DataBean.ListBean listBeen = list.get(i);
                            String play_name = listBeen.getPlay_name();
                            int play_duration = listBeen.getPlay_duration();
                            String play_replay_id = listBeen.getPlay_replay_id();
                            String play_instructor = listBeen.getPlay_instructor();
                            int is_coll = listBeen.getIs_coll();
                            int play_id = listBeen.getPlay_id();
                            int play_sid = listBeen.getPlay_sid();
                            s_year1 = listBeen.getS_year();
                            List<NewCourseTabBean.DataBean.ListBean.RectBean> rect = listBeen.getRect();
                            // The duration given to the constructor is the raw play_duration. The
                            // value saved later through setVideoTime may be replaced by total_at.
                            HuodeVideoInfo huodeVideoInfo = new HuodeVideoInfo(play_name, play_replay_id, play_duration + "", "", "");
                            huodeVideoInfo.setNickname(play_instructor);
                            huodeVideoInfo.setVideoTitle(play_name);
                            huodeVideoInfo.setVideoId(play_replay_id);
                            huodeVideoInfo.setIs_coll(is_coll);
                            huodeVideoInfo.setColId(play_id + "");
                            huodeVideoInfo.setSid(play_sid + "");
                            huodeVideoInfo.setCid(play_id + "");
                            huodeVideoInfo.setYear(s_year1 + "");
                            // Each rect entry overwrites the progress set by the one before, so
                            // only the last entry counts.
                            if (rect != null) {
                                if (rect.size() > 0) {
                                    for (int w = 0; w < rect.size(); w++) {
                                        int lecture_at = rect.get(w).getLecture_at();
                                        String total_at = rect.get(w).getTotal_at();
                                        boolean numeric = OtherUtils.isNumeric(total_at);
                                        if (numeric) {
                                            Double cord_lecture_at1 = Double.valueOf(lecture_at);
                                            Double cord_total_at1 = Double.valueOf(total_at);
                                            // Percentage watched as a double. For example,
                                            // lecture_at 3 and total_at 600 give 0.5.
                                            Double div = cord_lecture_at1 / cord_total_at1;
                                            Double mul = div * 100;
                                            // Progress above 0 but under 1 percent is shown as
                                            // "1", so a lesson that was started never reads as
                                            // unwatched. Exactly 0 goes to pronum instead.
                                            if (mul > 0 && mul < 1) {
                                                huodeVideoInfo.setStrTimes("1");
                                            } else {
                                                // pronum's string result also drives the resume
                                                // point. "100" means finished, so playback starts
                                                // from 0.
                                                String pronum = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at));
                                                huodeVideoInfo.setStrTimes(pronum);
                                                if (pronum.equals("100")) {
                                                    huodeVideoInfo.setStrTime(0);
                                                } else {
                                                    huodeVideoInfo.setStrTime(lecture_at);
                                                }
                                            }
                                            // The total length reported by the progress record
                                            // replaces play_duration as the lesson's length.
                                            int cord_total_at = Integer.valueOf(total_at);
                                            play_duration = cord_total_at;
                                        } else {
                                            // When total_at is not a number, no percentage can be
                                            // worked out, so the progress is "0" and the length is
                                            // 0.
                                            huodeVideoInfo.setStrTimes("0");
                                            play_duration = 0;
                                        }
                                    }
                                }
                            } else {
                                // With no progress records the lesson starts from the beginning
                                // and shows 0 percent.
                                huodeVideoInfo.setStrTime(0);
                                huodeVideoInfo.setStrTimes("0");
                            }
                            huodeVideoInfo.setVideoTime(play_duration + "");
                            videoDatas.add(huodeVideoInfo);
                        }
                        // Called after the loop so the player gets the full playlist at once.
                        startIntent();
                    }
                }
            }
        }
        // Live-course replies follow the same steps, but keep only lessons whose live_states is 3.
        if (obj instanceof LiveCourseBean) {
            LiveCourseBean liveCourseBean = (LiveCourseBean) obj;
            int err1 = liveCourseBean.getErr();
            if (err1 == 0) {
                LiveCourseBean.DataBean data = liveCourseBean.getData();
                if (data != null) {
                    List<LiveCourseBean.DataBean.ListBean> list = data.getList();
                    if (list != null && list.size() > 0) {
                        videoDatas = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            LiveCourseBean.DataBean.ListBean listBeen = list.get(i);
                            String live_courseware = listBeen.getLive_courseware();
                            int live_duration = listBeen.getLive_duration();
                            String live_revideo_id = listBeen.getLive_revideo_id();
                            String live_instructor = listBeen.getLive_instructor();
                            int is_coll = listBeen.getIs_coll();
                            int live_id = listBeen.getLive_id();
                            int live_s_id = listBeen.getLive_s_id();
                            int live_states = listBeen.getLive_states();
                            s_year1 = listBeen.getYears();
                            // Lessons in any other state are left out. If none pass, videoDatas
                            // stays empty and startIntent does not open the player.
                            if (live_states == 3) {
                                List<LiveCourseBean.DataBean.ListBean.RectBean> rect = listBeen.getRect();
                                HuodeVideoInfo huodeVideoInfo = new HuodeVideoInfo(live_courseware, live_revideo_id, live_duration + "", "", "");
                                huodeVideoInfo.setNickname(live_instructor);
                                huodeVideoInfo.setVideoTitle(live_courseware);
                                huodeVideoInfo.setVideoId(live_revideo_id);
                                huodeVideoInfo.setIs_coll(is_coll);
                                huodeVideoInfo.setColId(live_id + "");
                                huodeVideoInfo.setSid(live_s_id + "");
                                huodeVideoInfo.setCid(live_id + "");
                                huodeVideoInfo.setYear(s_year1 + "");
                                // The progress rules here match the recorded-lesson branch: the
                                // last rect entry wins and under 1 percent shows as "1".
                                if (rect != null) {
                                    if (rect.size() > 0) {
                                        for (int w = 0; w < rect.size(); w++) {
                                            int lecture_at = rect.get(w).getLecture_at();
                                            String total_at = rect.get(w).getTotal_at();
                                            boolean numeric = OtherUtils.isNumeric(total_at);
                                            if (numeric) {
                                                Double cord_lecture_at1 = Double.valueOf(lecture_at);
                                                Double cord_total_at1 = Double.valueOf(total_at);
                                                Double div = cord_lecture_at1 / cord_total_at1;
                                                Double mul = div * 100;
                                                if (mul > 0 && mul < 1) {
                                                    huodeVideoInfo.setStrTimes("1");
                                                } else {
                                                    String pronum = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at));
                                                    huodeVideoInfo.setStrTimes(pronum);
                                                    if (pronum.equals("100")) {
                                                        huodeVideoInfo.setStrTime(0);
                                                    } else {
                                                        huodeVideoInfo.setStrTime(lecture_at);
                                                    }
                                                }
                                                int cord_total_at = Integer.valueOf(total_at);
                                                live_duration = cord_total_at;
                                            } else {
                                                // In this branch a non-numeric total sets the resume
                                                // time to 0 and the length to 0, but leaves the
                                                // percentage text alone.
                                                huodeVideoInfo.setStrTime(0);
                                                live_duration = 0;
                                            }
                                        }
                                    }
                                } else {
                                    // With no progress records only the percentage is set to "0".
                                    huodeVideoInfo.setStrTimes("0");
                                }
                                huodeVideoInfo.setVideoTime(live_duration + "");
                                videoDatas.add(huodeVideoInfo);
                            }
                        }
                        // Runs once per reply, after every live lesson has been looked at.
                        startIntent();
                    }
                }
            }
        }
        // Reply to the access check sent from the banner tap.
        if (obj instanceof ForbiddenBean) {
            ForbiddenBean forbiddenBean = (ForbiddenBean) obj;
            int err = forbiddenBean.getErr();
            String msg = forbiddenBean.getMsg();
            // err 0 lets the request go ahead, using the headmap and paramap stored at tap time.
            if (err == 0) {
                Log.e("TAG", "onScuess: 0");
                // cord_typ comes from the last last-studied record bound. 1 asks for recorded
                // lessons, and any other value asks for live replays.
                if (cord_typ == 1) {
                    new NewCourseTabPresenter(this).starts(headmap, paramap);
                } else {
                    new NewCourseTabPresenter(this).startsLive(headmap, paramap);
                }

            } else if (err == 1) {
                Log.e("TAG", "onScuess: 1");
                ToastUtil.showText(mContext, msg);
            } else if (err == 2) {
                Log.e("TAG", "onScuess: 2");
                ToastUtil.showText(mContext, msg);
            }
        }
    }

    /**
     * Opens the player for the last-studied record at posi, using videoDatas as the playlist. It
     * does nothing when that list is empty.
     */
    public void startIntent() {
        // posi is the index of the record the banner shows, the last entry of data.
        NewClassBean.Data1Bean data1Bean = data.get(posi);
        int cord_id = data1Bean.getCord_id();
        String cord_url = data1Bean.getCord_url();
        int cord_s_id = data1Bean.getCord_s_id();
        String cord_name = data1Bean.getCord_name();
        int cord_dur = data1Bean.getCord_dur();
        int cord_lecture_at = data1Bean.getCord_lecture_at();
        int cord_cc_id = data1Bean.getCord_cc_id();
        int cord_total_at = data1Bean.getCord_total_at();
        // Saves the course id under both "courseId" and Constants.SUBJECT for use by other
        // screens.
        SharedPreferencesUtil.getInstance(mContext).putSP("courseId", cord_s_id + "");
        String pronum = XMathUtil.pronum(cord_lecture_at, cord_total_at);
        List<NewClassBean.Data1Bean.SNameBean> s_name = data1Bean.getS_name();
        //课程id存储
        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.SUBJECT, cord_s_id + "");
        Intent intent1 = new Intent(mContext, NewSpeedPlayActivity.class);
        intent1.putExtra("videoId", cord_url);
        intent1.putExtra("videoTitle", cord_name);
        intent1.putExtra("tag", "1");
        // A null name list falls back to the record name. An empty list sets no title extra at
        // all.
        if (s_name != null) {
            if (s_name.size() > 0) {
                intent1.putExtra("title", s_year1 + s_name.get(0).getS_name());
            }
        } else {
            intent1.putExtra("title", cord_name);
        }
        intent1.putExtra("cid", cord_cc_id + "");
        intent1.putExtra("sid", cord_s_id + "");
        intent1.putParcelableArrayListExtra("videoDatas", videoDatas);
        // A finished record ("100") restarts at 0. Otherwise it resumes at cord_lecture_at.
        if (pronum.equals("100")) {
            intent1.putExtra("time", 0);
        } else {
            intent1.putExtra("time", cord_lecture_at);
        }
        intent1.putExtra("type", cord_typ);
        // s_year1 holds the year of the last lesson handled in onScuess.
        intent1.putExtra("years", s_year1);
        // The intent is built first, but it is only launched when the reply produced lessons.
        if (videoDatas != null && videoDatas.size() > 0) {
            mContext.startActivity(intent1);
        }

    }

    /**
     * Fills only course rows. Footer and retry rows are set up fully in their holder constructors.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof HandViewHolder) {
            HandViewHolder holder2 = (HandViewHolder) holder1;
            // Label for the lecture-notes button, handled by the listener below.
            holder2.course_item_left_text.setText("查看讲义");
            int s_id = list.get(position).getS_id();
            NewClassBean.DataBean.ListBean listBean = list.get(position);
            String tNames = listBean.getTNames();
            String s_name = listBean.getS_name();
            // Teacher names are split on commas and blanks are dropped. The last character of each
            // of the first three names goes into the three avatar labels.
            if (!TextUtils.isEmpty(tNames)) {
                String[] split = tNames.split("\\,");
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        list.add(split[i]);
                    }
                }
                // Each pass writes the same labels, so the result does not depend on how many
                // times the loop runs.
                for (int i = 0; i < list.size(); i++) {
                    if (list.size() >= 1) {
                        int length = list.get(0).length();
                        if (length > 0) {
                            String str = list.get(0).substring(length - 1);
                            holder2.course_headimg_text_a.setText(str);
                            holder2.course_headimg_text_a.setVisibility(View.VISIBLE);
                        }
                    }
                    if (list.size() >= 2) {
                        holder2.course_headimg_text_b.setVisibility(View.VISIBLE);
                        int length = list.get(1).length();
                        if (length > 0) {
                            String str = list.get(1).substring(length - 1);
                            holder2.course_headimg_text_b.setText(str);
                        }
                    } else {
                        holder2.course_headimg_text_b.setVisibility(View.GONE);
                    }
                    if (list.size() >= 3) {
                        int length = list.get(2).length();
                        if (length > 0) {
                            String str = list.get(2).substring(length - 1);
                            holder2.course_headimg_text_c.setVisibility(View.VISIBLE);
                            holder2.course_headimg_text_c.setText(str);
                        }
                    } else {
                        holder2.course_headimg_text_c.setVisibility(View.GONE);
                    }
                }
            } else {
                holder2.course_headimg_text_c.setVisibility(View.GONE);
                holder2.course_headimg_text_b.setVisibility(View.GONE);
                holder2.course_headimg_text_a.setVisibility(View.GONE);
            }
            // Lesson count text, for example count 12 gives "共12课次".
            if (listBean != null) {
                int count = listBean.getCount();
                holder2.course_play_text.setText("共" + count + "课次");
            }
            // The banner appears only on row 0 and only when there are last-studied records.
            if (data != null) {
                if (data.size() > 0) {
                    // Every other row hides it, because recycled views can carry a visible banner
                    // from row 0.
                    if (position == 0) {
                        holder2.course_rl.setVisibility(View.VISIBLE);
                    } else {
                        holder2.course_rl.setVisibility(View.GONE);
                    }
                    // Each record overwrites the banner text and the cord_* fields, so the last
                    // non-null record is what the banner shows and what a tap sends.
                    for (int i = 0; i < data.size(); i++) {
                        NewClassBean.Data1Bean data1Bean = data.get(i);
                        if (data1Bean != null) {
                            String pronum = XMathUtil.pronum(data1Bean.getCord_lecture_at(), data1Bean.getCord_total_at());
                            // "0", "NaN" (0/0) and anything containing "∞" (division by zero) all
                            // show 1 percent, so a watched course never shows 0 or an invalid
                            // number.
                            if (!pronum.equals("0")) {
                                if (!(pronum.equals("NaN") || pronum.contains("∞"))) {
                                    holder2.course_study_plan.setText("已看" + pronum + "%");
                                } else {
                                    holder2.course_study_plan.setText("已看" + "1%");
                                }
                            } else {
                                holder2.course_study_plan.setText("已看" + "1%");
                            }
                            String cord_name = data1Bean.getCord_name();
                            //设置背景色
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            // The label gets a rounded background over its first 5 characters,
                            // followed by the record name.
                            builder.append("上次学习  " + " ");
                            span = new RoundedBackgroundSpan(ContextCompat.getColor(mContext, R.color.dataBackgrounds), ContextCompat.getColor(mContext, R.color.use_gray));
                            builder.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(" ");
                            if (!TextUtils.isEmpty(cord_name)) {
                                builder.append(cord_name);
                            }
                            holder2.course_text.setText(builder);
                            // These fields are read later by the banner click and by onScuess, not
                            // during binding.
                            s_name1 = data.get(i).getS_name();
                            cord_typ = data.get(i).getCord_typ();
                            cord_s_id = data.get(i).getCord_s_id();
                        }
                    }
                } else {
                    holder2.course_rl.setVisibility(View.GONE);
                }
            } else {
                holder2.course_rl.setVisibility(View.GONE);
            }
            // The icon is drawn at 40x16 dp, using bounds set just before the span is made.
            d = mContext.getResources().getDrawable(R.mipmap.live_lesson);
            int width = DensityUtil.dp2px(mContext, 40);
            int height = DensityUtil.dp2px(mContext, 16);
            String s_name1 = list.get(position).getS_name();
            s_year = list.get(position).getS_year();
            int s_typ = list.get(position).getS_typ();
            // A zero year means there is none, so only the name is shown. Otherwise the year goes
            // in front, for example 2023 and "Math" give "2023Math".
            if (s_year != 0) {
                str2 = s_year + s_name1;
            } else {
                str2 = s_name1;
            }
            // Live courses (s_typ 2) get two leading spaces, and the first space is replaced by
            // the icon span. The extra line spacing keeps wrapped lines clear of the icon.
            if (s_typ == 2) {
                String str = "  " + str2;
                SpannableString spannableString = new SpannableString(str);
                d.setBounds(0, 0, width, height);
                CenterAlignImageSpan span = new CenterAlignImageSpan(d);
                spannableString.setSpan(span, 0, 1, 1);
                holder2.name.setLineSpacing(12, 1);
                holder2.name.setText(spannableString);
            } else {
                holder2.name.setText(str2);
            }
            // Opens the lecture-notes screen for this row's course id.
            holder2.course_item_left_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int s_id = list.get(position).getS_id();
                    Intent intent = new Intent(mContext, JiangYiActivity.class);
                    intent.putExtra("sid", s_id + "");
                    mContext.startActivity(intent);
                }
            });
            // Row taps go to the outside listener, if one is set.
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnItemClick(v, position);
                    }
                }
            });
            // Starts the flow that opens the player: access check, then list request, then
            // startIntent.
            holder2.course_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int netWorkStart = NetTwoUtil.getNetWorkState(mContext);
                    Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);
                    // NetTwoUtil state 1 stops here with a message. States 0 and 2 go ahead, and
                    // any other value is ignored without a message.
                    if (netWorkStart == 1) {
                        ToastUtil.showText(mContext, "网络不可用，请检查网络");
                    } else if (netWorkStart == 0 || netWorkStart == 2) {
                        // Saved so that startIntent, which runs later from a network reply, knows
                        // which record to open.
                        posi = data.size() - 1;
                        String cord_device_id = listBean.getS_class_url();
                        // Needs s_name1 from the last bind to be non-empty. The check request is
                        // then sent once, since each success opens the player.
                        if (NewCourseCollQuesAdapter.this.s_name1 != null && NewCourseCollQuesAdapter.this.s_name1.size() > 0) {
                            for (int i = 0; i < NewCourseCollQuesAdapter.this.s_name1.size(); i++) {
                                SharedPreferencesUtil.getInstance(mContext).putSP("class_url", cord_device_id);
                                token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
                                String s_name1 = listBean.getS_name();
                                int cord_id = data.get(posi).getCord_id();
                                int cord_s_id = data.get(posi).getCord_s_id();
                                SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProId, cord_id + "");
                                // s_id uses the field cord_s_id from the last bound record, not
                                // the local value of the same name read just above.
                                headmap = new HashMap<>();
                                headmap.put("Authorization", token);
                                paramap = new HashMap<>();
                                paramap.put("s_id", NewCourseCollQuesAdapter.this.cord_s_id);
                                paramap.put("typ", cord_typ);
                                paramap.put("rule", "1");
                                // The reply comes back through onScuess as a ForbiddenBean.
                                new NewCourseHistoryPresenter(NewCourseCollQuesAdapter.this).forbidden(headmap, paramap);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Optional receiver for whole-row taps. When it is null, taps do nothing.
     */
    private NewCourseCollQuesAdapter.OnItemClickListener mListener;

    public void setOnItemClickListener(NewCourseCollQuesAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Gets the tapped view and its row position.
     */
    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }

    /**
     * Background span for the "上次学习" label. It is replaced on every bind where a record is
     * present.
     */
    private RoundedBackgroundSpan span;
    /**
     * Holds the views of a course row, including three avatar image and label pairs, the
     * play-count area and the last-study banner.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private RelativeLayout course_rl;
        private TextView course_text;
        private TextView course_study_plan;
        private TextView course_goon_study;
        private ImageView course_headimg_a;
        private TextView course_headimg_text_a;
        private ImageView course_headimg_b;
        private TextView course_headimg_text_b;
        private ImageView course_headimg_c;
        private TextView course_headimg_text_c;
        private RelativeLayout course_play_rl;
        private ImageView course_play;
        private TextView course_play_text;
        private RelativeLayout course_item_left_img_rl;
        private TextView course_item_left_text;
        private ImageView course_item_left_img;

        public HandViewHolder(View view1) {
            super(view1);
            name = view1.findViewById(R.id.name);
            course_rl = view1.findViewById(R.id.course_rl);
            course_text = view1.findViewById(R.id.course_text);
            course_study_plan = view1.findViewById(R.id.course_study_plan);
            course_goon_study = view1.findViewById(R.id.course_goon_study);
            course_headimg_a = view1.findViewById(R.id.course_headimg_a);
            course_headimg_text_a = view1.findViewById(R.id.course_headimg_text_a);
            course_headimg_b = view1.findViewById(R.id.course_headimg_b);
            course_headimg_text_b = view1.findViewById(R.id.course_headimg_text_b);
            course_headimg_c = view1.findViewById(R.id.course_headimg_c);
            course_headimg_text_c = view1.findViewById(R.id.course_headimg_text_c);
            course_play_rl = view1.findViewById(R.id.course_play_rl);
            course_play = view1.findViewById(R.id.course_play);
            course_play_text = view1.findViewById(R.id.course_play_text);
            course_item_left_img_rl = view1.findViewById(R.id.course_item_left_img_rl);
            course_item_left_text = view1.findViewById(R.id.course_item_left_text);
            course_item_left_img = view1.findViewById(R.id.course_item_left_img);
        }
    }

    /**
     * Retry row. Its message is chosen once, when the holder is created.
     */
    class NetHolder extends RecyclerView.ViewHolder {
        private TextView retry;
        private RelativeLayout foot_lin;
        private TextView text_one;
        private TextView text_two;
        private LinearLayout net_lin;
        private ImageView imgNet;

        public NetHolder(View view) {
            super(view);
            net_lin = view.findViewById(R.id.net_lin);
            text_one = view.findViewById(R.id.text_one);
            text_two = view.findViewById(R.id.text_two);
            retry = view.findViewById(R.id.retry);
            imgNet = view.findViewById(R.id.img_net);
            // Tells a missing connection apart from a load failure on a working connection and
            // shows a different image and text for each.
            if (!NetUtil.isNetworkAvailable(mContext)) {
                text_one.setText("您的网络好像出现了点问题");
                text_two.setText("点击按钮再试一下吧!");
                imgNet.setBackground(view.getResources().getDrawable(R.mipmap.net_error));
            } else {
                imgNet.setBackground(view.getResources().getDrawable(R.mipmap.load_fail));
                text_one.setText("数据加载失败");
                text_two.setText("请点击重试");
            }
            retry.setVisibility(View.VISIBLE);
            // Asks the fragment to reload. It does nothing when the adapter was built without a
            // fragment.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newCourseTabFragment != null) {
                        newCourseTabFragment.refreshData();
                    }
                }
            });
        }
    }

    /**
     * Footer that always shows the "no more" text and hides its spinner, so it never acts as a
     * loading indicator.
     */
    static class FootHolder extends RecyclerView.ViewHolder {
        private RelativeLayout foot_lin;
        private ProgressBar mTvFoot;
        private TextView load_text;
        private TextView load_complete;

        public FootHolder(View view) {
            super(view);
            mTvFoot = view.findViewById(R.id.mtv_foot);
            load_text = view.findViewById(R.id.load_text);
            load_complete = view.findViewById(R.id.load_complete);
            mTvFoot.setVisibility(View.GONE);
            load_text.setVisibility(View.GONE);
            foot_lin = view.findViewById(R.id.foot_lin);
            load_complete.setVisibility(View.VISIBLE);
            load_complete.setText("没有更多了~");
        }
    }
    /**
     * Image span that centres its drawable on the text's vertical middle instead of sitting on the
     * baseline.
     */
    public class CenterAlignImageSpan extends ImageSpan {

        public CenterAlignImageSpan(Drawable b) {
            super(b);
        }

        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }

        /**
         * Draws the drawable shifted so that its centre lines up with the centre of the line's
         * glyphs.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start,
                         int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();

            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Midpoint of ascent and descent around the baseline, minus half the drawable height.
            // For example, y 50, ascent -40, descent 10 and bottom 48 give (60+10)/2-24 = 11.
            int transY = (y + fm.descent + y + fm.ascent) / 2
                    - b.getBounds().bottom / 2;
            canvas.save();
            // Shifts the icon a further 3 pixels upward. The canvas is saved and restored so the
            // shift does not affect any later drawing.
            canvas.translate(x, transY -3);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
