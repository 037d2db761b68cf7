/*
 * Feeds a RecyclerView with live-lesson replay rows followed by one fixed footer row. Each row
 * shows the instructor (last character in a round avatar plus the full name), a watched percentage
 * and icon computed from the lesson's rect entries, a duration in minutes, and the title. While
 * the replay is still being generated, the title gets a grey rounded label. setData swaps the list
 * and redraws every row, and row clicks go to the OnItemClickListener registered through
 * setOnItemClickListener.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.livemodule.live.chat.util.DensityUtil;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newlive.LiveVideoBean;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.XMathUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.List;

public class NewLiveLessonAdapter extends RecyclerView.Adapter {
    private List<LiveVideoBean.DataBean.ListBean> list;
    /**
     * View type for the trailing footer; normal rows use the type returned by the superclass,
     * which RecyclerView defaults to 0.
     */
    private static final int FOOT_VIEW = 1;
    public Context mContext;
    /**
     * Scratch values written while a row is bound: pronum is the watched percentage as text and
     * integer is its parsed value.
     */
    private int integer;
    private String pronum;
    private Drawable background;
    private OnItemClickListener mListener;//直播课回放 点击事件
    private RoundedBackgroundSpan span;

    public NewLiveLessonAdapter(List<LiveVideoBean.DataBean.ListBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    /**
     * Replaces the backing list by reference and redraws all rows, including the footer.
     */
    public void setData(List<LiveVideoBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer is inflated without a parent, while lesson rows are inflated against parent
        // without attaching, so their layout params come from the RecyclerView.
        if (viewType == FOOT_VIEW) {
            View view = View.inflate(mContext, R.layout.foot_item_layout, null);
            return new FootHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_live_lesson_catalogue, parent, false);
            return new NewLiveLessonAdapter.HandViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HandViewHolder) {
            HandViewHolder mHandHolder = (HandViewHolder) holder;
            //老师
            if (TextUtils.isEmpty(list.get(position).getLive_instructor())) {
                // With no instructor, both the avatar text and the name are hidden; otherwise the
                // avatar shows only the last character of the name and the name view shows the
                // whole string.
                mHandHolder.live_lesson_hand_img_text.setVisibility(View.GONE);
                mHandHolder.live_lesson_hand_text.setVisibility(View.GONE);
            } else {
                //头像图：截取老师最后一个字显示
                String substring;
                String live_instructor = list.get(position).getLive_instructor();
                if (live_instructor.length() > 0) {
                    substring = live_instructor.substring(live_instructor.length() - 1);
                    mHandHolder.live_lesson_hand_img_text.setVisibility(View.VISIBLE);
                    mHandHolder.live_lesson_hand_text.setVisibility(View.VISIBLE);
                    mHandHolder.live_lesson_hand_img_text.setText(substring);
                    mHandHolder.live_lesson_hand_img_text.setBackgroundResource(R.drawable.yuan_hands_background);
                    mHandHolder.live_lesson_hand_text.setText(list.get(position).getLive_instructor());
                }
            }
            // For progress, every rect entry is evaluated in order, so the last entry with usable
            // data decides the icon and the watched label. Without one, the row shows no progress.
            int live_duration = list.get(position).getLive_duration();
            DateUtil.changeMinute(live_duration);
            List<LiveVideoBean.DataBean.ListBean.RectBean> rect = list.get(position).getRect();
            pronum = null;
            mHandHolder.live_lesson_img.setImageResource(R.mipmap.sow_catalogue_bright_img);
            mHandHolder.live_lesson_plan_text.setVisibility(View.GONE);
            if (rect != null) {
                if (rect.size() > 0) {
                    for (int i = 0; i < rect.size(); i++) {

                        int lecture_at = rect.get(i).getLecture_at();//视频播放时长
                        String total_at = rect.get(i).getTotal_at();//视频总时长

                        if (total_at != null) {
                            // A non-zero total gives lecture_at/total_at*100; for example, 3 of
                            // 600 gives 0.5, which is raised to 1 so any started lesson shows at
                            // least 1%. A total of "0" uses live_duration as the denominator
                            // through XMathUtil.pronum instead.
                            if (!total_at.equals("0")) {
                                Double v = Double.valueOf(lecture_at) / Double.valueOf(total_at) * 100;
                                if (v > 0 && v < 1) {
                                    //大于0但是不能大于1显示1，至少显示“已看1%”
                                    pronum = "1";
                                } else {
                                    pronum = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at));

                                }

                            } else {//这样返回时间
                                pronum = XMathUtil.pronum(lecture_at, Integer.valueOf(live_duration));
                            }

                        }
                        // Above 85 counts as finished and gets the ash icon, and anything else
                        // gets the bright one; 0 hides the label, and any other value is shown as
                        // 已看N%, so 40 gives 已看40%.
                        if (!TextUtils.isEmpty(pronum) && !pronum.equals("NaN")) {
                            integer = Integer.valueOf(pronum);

                            //若播放完成显示完成图样
                            if (integer > 85) {
                                mHandHolder.live_lesson_img.setImageResource(R.mipmap.sow_catalogue_ash_img);

                            } else {
                                mHandHolder.live_lesson_img.setImageResource(R.mipmap.sow_catalogue_bright_img);
                            }
                            if (integer == 0) {
                                mHandHolder.live_lesson_plan_text.setVisibility(View.GONE);
                            } else {
                                mHandHolder.live_lesson_plan_text.setVisibility(View.VISIBLE);
                                mHandHolder.live_lesson_plan_text.setText("已看" + integer + "%");

                            }

                        }
                    }
                }
            } else {
                // Without rect data, no progress label is shown.
                mHandHolder.live_lesson_plan_text.setVisibility(View.GONE);
            }
            // With no or an empty rect, the duration comes from live_duration; otherwise each
            // rect's total_at (live_duration when it has none) is converted and the last one is
            // what stays on screen.
            if (rect == null || rect.size() == 0) {
                int changeMinute = DateUtil.changeMinute(list.get(position).getLive_duration());
                mHandHolder.live_lesson_time_text.setText("时长：" + changeMinute + "分钟");
            } else if (rect != null) {
                if (rect.size() > 0) {
                    for (int i = 0; i < rect.size(); i++) {
                        int changeMinute1 = DateUtil.changeMinute(rect.get(i).getTotal_at() == null ? list.get(position).getLive_duration() : Integer.valueOf(rect.get(i).getTotal_at()));
                        mHandHolder.live_lesson_time_text.setText("时长：" + changeMinute1 + "分钟");

                    }
                }
            }



            String live_courseware = list.get(position).getLive_courseware();
            background = mContext.getResources().getDrawable(R.drawable.new_live_lesson_background);
            int width = DensityUtil.dp2px(mContext, 60);
            int marginLeft = DensityUtil.dp2px(mContext, 16);

            //标题
            if(list.get(position).getLive_states() == 2){
                //生成中
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // State 2 means the replay is still being generated: the label is padded with
                // spaces, the first six characters get the rounded grey background, and one space
                // separates it from the courseware title.
                builder.append(" "+"回放生成中"+" ");
                span = new RoundedBackgroundSpan(ContextCompat.getColor(mContext, R.color.view_gray), ContextCompat.getColor(mContext, R.color.huisu));
                builder.setSpan(span, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
                builder.append(live_courseware);
                mHandHolder.live_lesson_title.setText(builder);

                // This runs after the progress block, so the huifang icon replaces whichever
                // progress icon was set, and the duration is hidden.
                mHandHolder.live_lesson_time_text.setVisibility(View.GONE);
                mHandHolder.live_lesson_img.setImageResource(R.mipmap.huifang);

            }else {
                // Other states set the plain title and make the duration visible again, because a
                // recycled holder may have been hidden by a generating row.
                mHandHolder.live_lesson_title.setText(live_courseware);
                mHandHolder.live_lesson_time_text.setVisibility(View.VISIBLE);

            }


            //直播课回放点击事件监听

            mHandHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the position captured when this row was bound; nothing
                    // happens until a listener is registered.
                    if (mListener != null) {
                        mListener.OnItemClick(view, position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    /**
     * Image span drawn centred vertically on the text line rather than sitting on the baseline.
     */
    public class CenterAlignImageSpan extends ImageSpan {

        public CenterAlignImageSpan(Drawable drawable) {
            super(drawable);
        }

        public CenterAlignImageSpan(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Midpoint between the ascent and descent lines minus half the drawable height. For
            // example, y=40, ascent=-30, descent=8 and a 20px-high drawable give (48+10)/2-10=19,
            // then 3px higher gives 16. save and restore keep the translation from affecting later
            // drawing.
            int transY = ((y + fm.descent + y + fm.ascent) / 2) - b.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY - 3);
            b.draw(canvas);
            canvas.restore();
        }

    }

    @Override

    public int getItemCount() {
        // One extra slot for the footer, so an empty list still shows the footer alone.
        return list.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FootView
        if ((position + 1) == (list.size() + 1)) {
            // The footer sits at position list.size(), the last index.
            return FOOT_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Holds the views of one lesson row, looked up once when the holder is created.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView live_lesson_title, live_lesson_plan_text, live_lesson_time_text, live_lesson_hand_text, live_lesson_hand_img_text, live_lesson_time;
        ImageView live_lesson_img, live_lesson_hand_img, live_lesson_ash_img;

        public HandViewHolder(View view) {
            super(view);
            this.live_lesson_ash_img = view.findViewById(R.id.live_lesson_ash_img);
            this.live_lesson_img = view.findViewById(R.id.live_lesson_img);
            this.live_lesson_title = view.findViewById(R.id.live_lesson_title);
            this.live_lesson_plan_text = view.findViewById(R.id.live_lesson_plan_text);
            this.live_lesson_time_text = view.findViewById(R.id.live_lesson_time_text);
            this.live_lesson_hand_img = view.findViewById(R.id.live_lesson_hand_img);
            this.live_lesson_hand_img_text = view.findViewById(R.id.live_lesson_hand_img_text);
            this.live_lesson_hand_text = view.findViewById(R.id.live_lesson_hand_text);
        }

    }

    /**
     * Footer with the progress bar and loading text hidden and a fixed end-of-list message, so it
     * needs no binding.
     */
    static class FootHolder extends RecyclerView.ViewHolder {
        private ProgressBar mTvFoot;
        private TextView load_text;
        private TextView load_complete;
        private RelativeLayout foot_lin;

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

}
