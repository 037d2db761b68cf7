/*
 * Lists the lessons of one audition section. Each row shows a title led by an inline audition
 * icon, a duration in minutes, and the instructor name with its last character as avatar text. A
 * tap passes the lesson bean and its row position to the EventT set by setEvent;
 * NewCourseAuditionAdapter installs that callback when it nests this list. CenterAlignImageSpan
 * draws the icon centred on the line's text height rather than resting on the baseline.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.livemodule.live.chat.util.DensityUtil;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newcourse.NewAuditionBean;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.List;

public class NewCourseAuditionTwoAdapter extends RecyclerView.Adapter {
    public Context mContext;
    private List<NewAuditionBean.DataBean.PlayClBean> list;
    private NewCourseAuditionTwoAdapter.OnItemClickListener mListener;
    private RoundedBackgroundSpan span;
    private Drawable d;

    public NewCourseAuditionTwoAdapter(List<NewAuditionBean.DataBean.PlayClBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setData(List<NewAuditionBean.DataBean.PlayClBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface EventT {
        void joinClass(NewAuditionBean.DataBean.PlayClBean lesson, int position);
    }

    /**
     * Click target for rows; it must be set before a row is tapped, since onClick calls it
     * directly.
     */
    private NewCourseAuditionTwoAdapter.EventT event;

    public NewCourseAuditionTwoAdapter setEvent(NewCourseAuditionTwoAdapter.EventT event) {
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_audition_two, parent, false);
        return new HandViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NewCourseAuditionTwoAdapter.HandViewHolder holder1 = (NewCourseAuditionTwoAdapter.HandViewHolder) holder;
        final NewAuditionBean.DataBean.PlayClBean playClBean = list.get(position);
        // The value returned by DateUtil.changeMinute is shown as the minute count.
        int minute = DateUtil.changeMinute(playClBean.getPlay_duration());
        holder1.course_audition_time.setText("时长："+minute+"分钟");

        // A null or empty instructor hides both the name and the avatar text.
        if (TextUtils.isEmpty(playClBean.getPlay_instructor())) {
            holder1.course_audition_text.setVisibility(View.GONE);
            holder1.course_audition_hand_text.setVisibility(View.GONE);
        } else {
            String hands = playClBean.getPlay_instructor();
            if (hands.length() > 0) {
                int i = hands.length();
                // Takes the final character, e.g. a length of 3 gives index 2.
                String substring = hands.substring(i - 1);
                holder1.course_audition_text.setVisibility(View.VISIBLE);
                holder1.course_audition_hand_text.setVisibility(View.VISIBLE);
                holder1.course_audition_hand_text.setText(substring);
                holder1.course_audition_hand_text.setBackgroundResource(R.drawable.yuan_hands_background);
                holder1.course_audition_text.setText(playClBean.getPlay_instructor());
            }
        }


        // The drawable is fetched on each bind and its bounds fixed at 40 by 16 dp, which
        // ImageSpan uses to size and place the icon.
        d = mContext.getResources().getDrawable(R.mipmap.audition_img);
        int minimumWidth = DensityUtil.dp2px(mContext, 40);
        int minimumHeight = DensityUtil.dp2px(mContext, 16);
        // Two leading spaces: the first is covered by the image span over index 0 to 1, and the
        // second separates the icon from the title.
        String name = "  " + playClBean.getPlay_name();
        SpannableString spannableString = new SpannableString(name);
        d.setBounds(0, 0, minimumWidth, minimumHeight);
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(d);
        spannableString.setSpan(imageSpan, 0, 1, ImageSpan.ALIGN_BASELINE);
        // Adds 12 pixels of extra spacing per line with a multiplier of 1, giving wrapped titles
        // room around the taller icon.
        holder1.name.setLineSpacing(12f, 1.0F);
        holder1.name.setText(spannableString);

        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.joinClass(playClBean, position);
            }
        });
    }


    public void setOnItemClickListener(NewCourseAuditionTwoAdapter.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView name, course_audition_time, course_audition_hand_text, course_audition_text;
        ImageView course_audition_hand_img;

        public HandViewHolder(View convertView) {
            super(convertView);
            name = convertView.findViewById(R.id.name);
            course_audition_time = convertView.findViewById(R.id.course_audition_time);
            course_audition_hand_img = convertView.findViewById(R.id.course_audition_hand_img);
            course_audition_hand_text = convertView.findViewById(R.id.course_audition_hand_text);
            course_audition_text = convertView.findViewById(R.id.course_audition_text);

        }

    }

    /**
     * ImageSpan that places its drawable at the vertical centre of the text instead of on the
     * baseline.
     */
    public class CenterAlignImageSpan extends ImageSpan {

        public CenterAlignImageSpan(Drawable drawable) {
            super(drawable);

        }

        public CenterAlignImageSpan(Bitmap bitmap) {
            super(bitmap);

        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The midpoint of ascent and descent around baseline y, minus half the drawable
            // height. E.g. y 100, ascent -40 and descent 10 give (110 + 60) / 2 = 85, and a
            // 48-pixel-tall drawable starts at 85 - 24 = 61. Integer division drops any half
            // pixel.
            int transY = ((y + fm.descent + y + fm.ascent) / 2
                    - b.getBounds().bottom / 2); //算出文本的中心位置，减去图片的二分之一
            canvas.save();
            // Raises the icon a further 3 pixels; the save and restore pair keeps this translation
            // from affecting later drawing on the canvas.
            canvas.translate(x, transY - 3);
            b.draw(canvas);
            canvas.restore();

        }
    }
}
