/*
 * Shows audition lessons grouped by section, followed by one footer row. Each group row displays
 * the section name and hosts a nested vertical list driven by NewCourseAuditionTwoAdapter. A tap
 * inside a nested list is passed up to the EventT set through setEvent, carrying the tapped lesson
 * and the outer group's position. As in the other catalogue adapters, the last position is
 * reserved for the footer.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newcourse.NewAuditionBean;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.List;

public class NewCourseAuditionAdapter extends RecyclerView.Adapter {
    public Context mContext;
    private List<NewAuditionBean.DataBean> list;
    private NewCourseAuditionAdapter.OnItemClickListener mListener;
    private RoundedBackgroundSpan span;
    private Drawable d;
    /**
     * View type of the footer; group rows use the superclass default type 0.
     */
    private final static int FOOT_VIEW = 1;

    public NewCourseAuditionAdapter(List<NewAuditionBean.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setData(List<NewAuditionBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface EventT {
        void joinClass(NewAuditionBean.DataBean.PlayClBean lesson, int group);
    }

    /**
     * Outer callback that nested taps are forwarded to; it must be set before any nested row can
     * be tapped.
     */
    private NewCourseAuditionAdapter.EventT vent;

    public NewCourseAuditionAdapter setEvent(NewCourseAuditionAdapter.EventT vent) {
        this.vent = vent;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        //进行判断显示类型，来创建返回不同的View
        if (viewType == FOOT_VIEW) {
            View v = View.inflate(mContext, R.layout.foot_item_layout, null);
            holder = new NewCourseCollQuesAdapter.FootHolder(v);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_audition, parent, false);
            holder = new HandViewHolder(itemView);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NewCourseAuditionAdapter.HandViewHolder) {
            final NewCourseAuditionAdapter.HandViewHolder holder1 = (NewCourseAuditionAdapter.HandViewHolder) holder;

            // The section name comes from the group bean and its lessons from getPlayCl, which
            // feed the nested list.
            final NewAuditionBean.DataBean dataBean = list.get(position);

            holder1.collect_course_text.setText(dataBean.getS_name());
            List<NewAuditionBean.DataBean.PlayClBean> playCl = list.get(position).getPlayCl();
            // Each bind builds a fresh inner adapter and layout manager, so a recycled group row
            // never keeps the previous group's lessons.
            NewCourseAuditionTwoAdapter adapter = new NewCourseAuditionTwoAdapter(playCl, mContext);
            holder1.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            holder1.collect_course_recyclerView.setAdapter(adapter);
            // The inner row position is dropped and the outer group position is passed instead, so
            // the receiver gets the lesson bean plus the section index.
            adapter.setEvent(new NewCourseAuditionTwoAdapter.EventT() {
                @Override
                public void joinClass(NewAuditionBean.DataBean.PlayClBean lesson, int row) {
                    vent.joinClass(lesson, position);

                }
            });
        }
    }


    public void setOnItemClickListener(NewCourseAuditionAdapter.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer; an empty list still shows the footer alone.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FootView
        if (position + 1 == list.size() + 1) {
            return FOOT_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_text;
        RecyclerView collect_course_recyclerView;


        public HandViewHolder(View convertView) {
            super(convertView);
            collect_course_text = convertView.findViewById(R.id.collect_course_text);
            collect_course_recyclerView = convertView.findViewById(R.id.collect_course_recyclerView);

        }

    }

    static class FootHolder extends RecyclerView.ViewHolder {
        private ProgressBar mTvFoot;
        private TextView load_text;
        private TextView load_complete;
        private RelativeLayout foot_lin;

        /**
         * Fixes the footer in its finished state: the spinner and loading text are hidden, and the
         * completion text is shown with its final message.
         */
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
