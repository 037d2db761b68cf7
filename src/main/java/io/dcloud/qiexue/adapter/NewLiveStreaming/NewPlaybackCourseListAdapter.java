/*
 * Binds a flat list of course playback entries. Each row shows the play name, a watched-progress
 * label, the duration in minutes, the instructor name, and the instructor's last character as
 * avatar text. Progress is shown only when the first RectBean exists, its total_at string passes
 * OtherUtils.isNumeric, and XMathUtil.pronum returns something other than "0"; every other case
 * hides the label. Row taps go to the OnItemClickListener registered with setOnItemClickListener,
 * and nothing happens while none is set. setData replaces the list and redraws all rows.
 */
package io.dcloud.qiexue.adapter.NewLiveStreaming;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newcourse.NewCourseTabBean;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.OtherUtils;
import io.dcloud.qiexue.util.XMathUtil;

import java.util.List;

public class NewPlaybackCourseListAdapter extends RecyclerView.Adapter {
    public Context mContext;
    private List<NewCourseTabBean.DataBean.ListBean> list;
    private Drawable drawable;
    public NewPlaybackCourseListAdapter(List<NewCourseTabBean.DataBean.ListBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }
    public void setData(List<NewCourseTabBean.DataBean.ListBean> list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_playback_course_list, parent, false);
        return new HandViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HandViewHolder viewHolder=(HandViewHolder)holder;
        String play_name = list.get(position).getPlay_name();
        String lecturer_name = list.get(position).getPlay_instructor();
        viewHolder.copy_sow_catalogue_ash_title.setText(play_name);//title
        List<NewCourseTabBean.DataBean.ListBean.RectBean> rect = list.get(position).getRect();
        // Only the first RectBean is consulted, and a null or empty rect list hides the progress
        // label.
        if(rect!=null&&rect.size()>0){
            int lecture_at = rect.get(0).getLecture_at();
            String total_at = rect.get(0).getTotal_at();
            // total_at arrives as a String, so it is checked before Integer.valueOf, which would
            // throw on text that is not a number.
            boolean numeric = OtherUtils.isNumeric(total_at);
            if(numeric){
                String process = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at));
                // The label is built from the prefix, the text pronum returns, and a percent sign;
                // only an exact "0" result hides it.
                if(!process.equals("0")){
                    viewHolder.copy_sow_catalogue_ash_plan_text.setVisibility(View.VISIBLE);
                    viewHolder.copy_sow_catalogue_ash_plan_text.setText("已看"+process+"%");//观看进度
                }else{
                    viewHolder.copy_sow_catalogue_ash_plan_text.setVisibility(View.GONE);//观看进度
                }
            }else{
                viewHolder.copy_sow_catalogue_ash_plan_text.setVisibility(View.GONE);//观看进度
            }
        }else{
            viewHolder.copy_sow_catalogue_ash_plan_text.setVisibility(View.GONE);//观看进度
        }
        // play_duration is an int handed to DateUtil.changeMinute, and the label shows that result
        // followed by the minutes unit.
        int totaltime = list.get(position).getPlay_duration();
        int totaltime2 = DateUtil.changeMinute(totaltime);
        viewHolder.copy_sow_catalogue_ash_time_text.setText("时长："+totaltime2+"分钟");//时长
        viewHolder.copy_sow_catalogue_ash_hand_text.setText(lecturer_name);//讲师名字
        // substring(length - 1) takes the final character, so a one-character name yields the
        // whole name, while an empty or null name leaves the avatar text unchanged.
        if(!TextUtils.isEmpty(lecturer_name)){
            String substring = lecturer_name.substring(lecturer_name.length() - 1);
            viewHolder.copy_sow_catalogue_ash_hand_img_text.setText(substring);//讲师名字的最后一个字
        }
        //点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the final parameter captured at bind time, and mListener is read on
                // each tap, so a listener set after binding still receives clicks.
                if(mListener!=null){
                    mListener.OnItemClick(view,position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Replaces any earlier listener; passing null turns tap handling off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener=listener;
    }
    /**
     * 点击事件回调接口
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }
    /*
     * 外部用于设置 Item 点击事件接口   外部实现
     * */
    private OnItemClickListener mListener;
    /**
     * Caches the row's child views once per inflated row, so binding does no view lookups.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        ImageView copy_sow_catalogue_ash_img;
        ImageView copy_sow_catalogue_bright_img;
        TextView copy_sow_catalogue_ash_title;
        TextView copy_sow_catalogue_ash_plan_text;
        TextView copy_sow_catalogue_ash_time_text;
        ImageView copy_sow_catalogue_ash_hand_img;
        TextView copy_sow_catalogue_ash_hand_img_text;
        TextView copy_sow_catalogue_ash_hand_text;
        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            copy_sow_catalogue_ash_img=itemView.findViewById(R.id.copy_sow_catalogue_ash_img);
            copy_sow_catalogue_bright_img=itemView.findViewById(R.id.copy_sow_catalogue_bright_img);
            copy_sow_catalogue_ash_title=itemView.findViewById(R.id.copy_sow_catalogue_ash_title);
            copy_sow_catalogue_ash_plan_text=itemView.findViewById(R.id.copy_sow_catalogue_ash_plan_text);
            copy_sow_catalogue_ash_time_text=itemView.findViewById(R.id.copy_sow_catalogue_ash_time_text);
            copy_sow_catalogue_ash_hand_img=itemView.findViewById(R.id.copy_sow_catalogue_ash_hand_img);
            copy_sow_catalogue_ash_hand_img_text=itemView.findViewById(R.id.copy_sow_catalogue_ash_hand_img_text);
            copy_sow_catalogue_ash_hand_text=itemView.findViewById(R.id.copy_sow_catalogue_ash_hand_text);
        }
    }
}
