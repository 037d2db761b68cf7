/*
 * Renders one group's study records as rows. Each row shows a finish time from
 * DateUtil.getStringEnd, the minutes studied, a subject and package line, and the record title.
 * When the record type is 2, the title gets an inline live icon. The outer track adapter creates
 * one instance per group and passes an EventT through setEvent for joinClass callbacks.
 * CenterAlignImageSpan draws that icon vertically centred on the title's line. The record list
 * must be non-null.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.livemodule.live.chat.util.DensityUtil;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newcourse.NewCourseTrackBean;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.List;

public class NewCourseTrackTwoAdapter extends RecyclerView.Adapter {

    private List<NewCourseTrackBean.DataBean.ListBean> listBean;

    private RoundedBackgroundSpan span;
    public Context mContext;
    private OnItemClickListener mListener;

    private Drawable drawable;
    private EventT event;

    public NewCourseTrackTwoAdapter(List<NewCourseTrackBean.DataBean.ListBean> listBean, Context mContext) {
        this.listBean = listBean;
        this.mContext = mContext;

    }

    public NewCourseTrackTwoAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    /**
     * Callback that the outer track adapter passes on to its own host.
     */
    public interface EventT {
        void joinClass(List list, int post);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_track_two, parent, false);
        return new HandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        HandViewHolder holder1 = (HandViewHolder) holder;

        String kc_name = listBean.get(position).getKc_name();

        String km_name = listBean.get(position).getKm_name();

        NewCourseTrackBean.DataBean.ListBean listBeans = listBean.get(position);

        //时间
        int cord_at = listBeans.getCord_at();

        listBeans.getCord_lecture_at();

        String stringEnd = DateUtil.getStringEnd(cord_at);

        //课程名
        String cord_name = listBeans.getCord_name();


        //时长
        int cord_dur = listBeans.getCord_dur();

        int cord_years = listBeans.getCord_years();

        holder1.track_time.setText(stringEnd);
        // cord_dur is divided by 60 and shown as minutes. Values 1 to 59 show 1 so a short session
        // never reads 0, while 0 and larger values use floor division, e.g. 150 shows 2.
        if (cord_dur > 0 && cord_dur < 60) {
            holder1.history_study_time.setText("本次学习1分钟");

        } else {
            int i = cord_dur / 60;
            holder1.history_study_time.setText("本次学习"+i+"分钟");

        }


        // The line is hidden only when both names are empty. Otherwise it reads km_name, a bar,
        // then kc_name, with cord_years joined directly in front of kc_name when it is non-zero,
        // e.g. years 3 gives "A |  3B".
        if (TextUtils.isEmpty(kc_name) && TextUtils.isEmpty(km_name)) {
            holder1.histoey_course_name.setVisibility(View.GONE);
        } else {
            holder1.histoey_course_name.setVisibility(View.VISIBLE);
            if (cord_years == 0) {
                holder1.histoey_course_name.setText(km_name + " |  " + kc_name);
            } else {
                holder1.histoey_course_name.setText(km_name + " |  " + cord_years + kc_name);
            }
        }

        // The progress view is always hidden in this list.
        holder1.history_schedule.setVisibility(View.GONE);

        //类型为2时在标题前加直播图标
        int cord_typ = listBeans.getCord_typ();
        if (cord_typ == 1) {
            holder1.history_text.setText(cord_name);
        } else if (cord_typ == 2) {

            // The icon is sized to 40 by 16 dp before the span uses it. Its bounds start at 0,
            // which CenterAlignImageSpan.draw relies on when it treats bounds.bottom as the
            // height.
            drawable = mContext.getResources().getDrawable(R.mipmap.live_lesson);
            int width = DensityUtil.dp2px(mContext, 40);
            int height = DensityUtil.dp2px(mContext, 16);
            // Two leading spaces: the first character is replaced by the icon span and the second
            // leaves a gap before the title.
            SpannableString content = new SpannableString("  " + cord_name);
            drawable.setBounds(0, 0, width, height);
            content.setSpan(new CenterAlignImageSpan(drawable), 0, 1, 1);
            // Adds 12 px of extra spacing between title lines.
            holder1.history_text.setLineSpacing(12, 1);
            holder1.history_text.setText(content);
        } else {
            holder1.history_text.setText(cord_name);
        }


        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return listBean.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);

    }

    final class HandViewHolder extends RecyclerView.ViewHolder {

        TextView track_time;
        TextView history_study_time;
        TextView histoey_course_name;
        TextView history_text;
        TextView history_schedule;


        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            track_time = itemView.findViewById(R.id.track_time);
            history_study_time = itemView.findViewById(R.id.history_study_time);
            histoey_course_name = itemView.findViewById(R.id.histoey_course_name);
            history_text = itemView.findViewById(R.id.history_text);
            history_schedule = itemView.findViewById(R.id.history_schedule);

        }
    }


    /**
     * ImageSpan that places its drawable on the vertical middle of the text line rather than on
     * the baseline. Only draw is overridden, so the width still comes from ImageSpan's own
     * measurement.
     */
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
            // The glyph box's midpoint is the average of baseline+ascent and baseline+descent;
            // subtracting half the drawable height centres the icon there, and 3 more px lift it.
            // Example: y 100, ascent -30, descent 8 gives 89, and a 48 px tall icon gives 89-24-3
            // = 62.
            int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2) - 3;//减3微调位置，使图标与文字更居中
            // save and restore keep the translation from carrying over to later drawing on the
            // same canvas.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

    }


}
