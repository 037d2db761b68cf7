/*
 * Lists history groups, each with a title and a nested vertical RecyclerView that
 * NewCourseHistoryTwoAdapter fills with that group's records. setData swaps the whole list and
 * redraws every row. Each bind builds a fresh inner adapter and hooks its EventT so that joinClass
 * calls are forwarded to the EventT given here through setEvent.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.annotation.SuppressLint;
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
import io.dcloud.qiexue.bean.newcourse.NewCourseHistoryBean;
import io.dcloud.qiexue.bean.newcourse.NewRecodeHistory;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.List;

public class NewCourseHistroyAdapter extends RecyclerView.Adapter {
    public Context mContext;
    private List<NewRecodeHistory> list;
    private String str;
    private NewCourseHistroyAdapter.EventT vent;
    private RoundedBackgroundSpan span;
    private Drawable d;

    public NewCourseHistroyAdapter(List<NewRecodeHistory> list, Context context) {

        this.list = list;
        this.mContext = context;
    }

    /**
     * Replaces the reference rather than copying it, then redraws all rows. Passing null makes
     * getItemCount throw.
     */
    public void setData(List<NewRecodeHistory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public NewCourseHistroyAdapter setEvent(EventT vent) {
        this.vent = vent;
        return this;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_history, parent, false);
        return new HandViewHolder(inflate);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HandViewHolder) {
            HandViewHolder handViewHolder = (HandViewHolder) holder;
            String title = list.get(position).getTitle();

            List<NewCourseHistoryBean.DataBean.ListBean> newCourseHistoryBeans = list.get(position).getNewCourseHistoryBeans();
            handViewHolder.collect_course_background.setText(title);

            // When a group has no record list, the inner adapter is removed, so a recycled row
            // shows none of its previous group's records.
            if (newCourseHistoryBeans != null) {
                // A new inner adapter is created on every bind, so inner state such as pos and
                // videoDatas does not survive rebinding.
                NewCourseHistoryTwoAdapter collectTwoAdapter = new NewCourseHistoryTwoAdapter(newCourseHistoryBeans, mContext);
                handViewHolder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                handViewHolder.collect_course_recyclerView.setAdapter(collectTwoAdapter);
                // Forwarding calls vent directly, so setEvent must have been called on this
                // adapter before any inner joinClass happens.
                collectTwoAdapter.setEvent(new NewCourseHistoryTwoAdapter.EventT() {
                    @Override
                    public void joinClass(List listBeans, int pos) {
                        Log.e("tag", "joinClass: "+pos );
                        vent.joinClass(listBeans,pos);
                    }
                });

            } else {
                handViewHolder.collect_course_recyclerView.setAdapter(null);
            }

        }

    }

    private OnItemClickListener mListener;

    @Override
    public int getItemCount() {
        // list must be non-null here; an empty list shows no rows.
        return list.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_background;
        RecyclerView collect_course_recyclerView;

        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            collect_course_background = itemView.findViewById(R.id.collect_course_background);
            collect_course_recyclerView = itemView.findViewById(R.id.collect_course_recyclerView);

        }
    }
    public interface EventT {
        void joinClass(List listBeans, int pos);

    }
}
