/*
 * Shows the study track grouped by time: each outer row holds a time header and a nested vertical
 * RecyclerView filled by a new NewCourseTrackTwoAdapter with that group's records. The host
 * supplies the groups through the constructor or setData and registers an EventT with setEvent.
 * Every joinClass raised by an inner adapter is passed unchanged to that EventT. The group list
 * must be non-null, since getItemCount and binding read it directly.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newcourse.NewCourseTrackBean;
import io.dcloud.qiexue.bean.newcourse.NewTackBean;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.List;

public class NewCourseTrackAdapter extends RecyclerView.Adapter {

    private List<NewTackBean> list;
    private RoundedBackgroundSpan span;
    public Context mContext;
    private OnItemClickListener mListener;
    /**
     * Scratch value recomputed on every bind; it carries nothing from one row to the next.
     */
    private boolean currentYea;
    private EventT vent;
    private Drawable drawable;

    public NewCourseTrackAdapter(List<NewTackBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;

    }

    /**
     * Replaces the group list by reference and redraws every row.
     */
    public void setData(List<NewTackBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public NewCourseTrackAdapter setEvent(EventT event) {
        this.vent = event;
        return this;
    }

    /**
     * Callback the host implements; it receives the list and position forwarded from an inner
     * adapter's own EventT.
     */
    public interface EventT {

        void joinClass(List listBeans, int post);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_track, parent, false);
        return new HandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HandViewHolder) {
            HandViewHolder holder1 = (HandViewHolder) holder;

            NewTackBean newTackBean = list.get(position);

            //获取时间
            String time = newTackBean.getTime();
            // The time must contain 年 with an integer before it: split[0] is parsed for the year
            // check and split[1] is read unconditionally, so a string without 年 throws.
            String[] split = time.split("年");

            currentYea = DateUtil.isCurrentYear(Integer.valueOf(split[0]));

            String month = split[1];

            // For the current year only the part after 年 is shown, with one leading zero dropped,
            // so a month part of "05月" shows as "5月"; other years show the whole time string.
            if (currentYea) {
                if (month.startsWith("0")) {
                    String substring = month.substring(1);
                    holder1.collect_course_background.setText(substring);
                } else {
                    holder1.collect_course_background.setText(month);
                }
            } else {
                holder1.collect_course_background.setText(time);
            }


            //获取数据
            List<NewCourseTrackBean.DataBean.ListBean> listBean = newTackBean.getListBeans();

            // A new inner adapter and layout manager are created on every bind, so a recycled
            // holder always shows the current group's records.
            NewCourseTrackTwoAdapter adapter = new NewCourseTrackTwoAdapter(listBean, mContext);
            holder1.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            holder1.collect_course_recyclerView.setAdapter(adapter);

            adapter.setEvent(new NewCourseTrackTwoAdapter.EventT() {
                @Override
                public void joinClass(List list, int post) {
                    Log.e("tag", "joinClass: " + post);
                    // vent is only set by setEvent, so the host must register it before an inner
                    // adapter raises joinClass.
                    vent.joinClass(list, post);

                }
            });

        }

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);

    }

    /**
     * Holds the header text and the nested record list for one group.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_background;
        RecyclerView collect_course_recyclerView;


        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            collect_course_background = itemView.findViewById(R.id.collect_course_background);
            collect_course_recyclerView = itemView.findViewById(R.id.collect_course_recyclerView);

        }
    }

}
