/*
 * Collected courses grouped by project: each row shows the project name and lists its courses
 * through NewCollectCourseTwoAdapter, whose taps are handed on to the EventT set with setEvent.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newbean.NewCollProBean;

/**
 * Binds one row per collected project, with its name and a nested vertical list of that project's
 * courses. Each bind builds a new NewCollectCourseTwoAdapter for the row. That adapter's joinClass
 * taps go through a lambda to the EventT given to setEvent. The outer list is held by reference
 * and not copied, so callers change it and then notify this adapter.
 */
public class NewCollectCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<NewCollProBean.DataBean> list;
    private final Context context;
    private EventT event;

    public NewCollectCourseAdapter(List<NewCollProBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface EventT {
        void joinClass(NewCollProBean.DataBean.CollClassListBean bean, int collId, String className);
    }

    /**
     * Returns this, so the listener can be chained onto the constructor call.
     */
    public NewCollectCourseAdapter setEvent(EventT eventT) {
        this.event = eventT;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_collect_course, parent, false);
        return new HandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates HandViewHolder.
        HandViewHolder holder1 = (HandViewHolder) holder;
        NewCollProBean.DataBean bean = list.get(position);
        holder1.name.setText(bean.getName());
        // Every bind sets a fresh layout manager and adapter, so a recycled row shows the courses
        // of the project now bound and not the previous one.
        holder1.courses.setLayoutManager(new LinearLayoutManager(context));
        // The lambda reads the event field at tap time, so a later setEvent also reaches rows that
        // are already bound; the three values pass through unchanged.
        holder1.courses.setAdapter(new NewCollectCourseTwoAdapter(bean.getColl_class_list(), context)
                .setEvent((course, courseId, className) -> event.joinClass(course, courseId, className)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the name view and the nested course list once for each inflated row.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RecyclerView courses;

        HandViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.collect_course_group_name);
            courses = itemView.findViewById(R.id.collect_course_group_list);
        }
    }
}
