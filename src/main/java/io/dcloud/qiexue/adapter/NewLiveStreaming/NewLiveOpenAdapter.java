/*
 * Lists open-class live sessions grouped by day, in the same shape as the day list adapter, but
 * nests NewLiveOpenTwoAdapter for each day's sessions. Each outer row turns its group's time
 * string into a heading and fills a nested vertical RecyclerView with that day's sessions, sorted
 * with SortListUtil on live_lat. Join events from a nested row are logged with their position
 * and then forwarded to the EventT given to setEvent.
 */
package io.dcloud.qiexue.adapter.NewLiveStreaming;

import android.app.Activity;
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
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamListBean;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.SortListUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.List;

public class NewLiveOpenAdapter extends RecyclerView.Adapter {
    private List<NewLiveStreamListBean> list;
    public Context mContext;
    private OnItemClickListener mListener;
    private RoundedBackgroundSpan span;
    private  String text;
    private  Drawable drawable;
    private final Activity activity;
    private EventT vent;

    /**
     * Callback carrying the list and position that a nested NewLiveOpenTwoAdapter raises on
     * join.
     */
    public interface EventT {
        void joinClass(List dataBean, int position);
    }
    /**
     * Chainable setter. vent is used unguarded in the nested forwarder, so it must be set before a
     * user can trigger a join.
     */
    public NewLiveOpenAdapter setEvent(EventT event) {
        this.vent = event;
        return this;
    }

    public NewLiveOpenAdapter(List<NewLiveStreamListBean> list, Context context, Activity activity) {
        this.list = list;
        this.mContext = context;
        this.activity = activity;
    }


    //创建新View，被LayoutManager所调用
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_list, parent, false);
        return new HandViewHolder(view);
    }

    /**
     * Swaps in a new day list and redraws all rows at once.
     */
    public void setData(List<NewLiveStreamListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        HandViewHolder mHolder = (HandViewHolder) holder;
        String time = list.get(position).getTime();
        // The year check runs before the today check, so a time string without 年 or with a
        // non-numeric year fails here, through ArrayIndexOutOfBoundsException or
        // NumberFormatException, before any heading is set.
        String[] split = time.split("年");
        boolean currentYea = DateUtil.isCurrentYear(Integer.valueOf(split[0]));
        String s = split[1];
        boolean aToday = DateUtil.isTodays(time);
        // Headings follow three cases. Another year shows the raw time, the current year's today
        // shows 今日直播, and any other current-year day shows the text after 年 without a single
        // leading zero, so 05月 becomes 5月.
        if (currentYea) {
            if (aToday) {
                mHolder.collect_course_background.setText("今日直播");
            } else {
                if (s.startsWith("0")) {
                    String substring = s.substring(1);
                    mHolder.collect_course_background.setText(substring);
                } else {
                    mHolder.collect_course_background.setText(s);
                }

            }
        } else {
            mHolder.collect_course_background.setText(time);

        }


        // Only a non-null session list replaces the nested adapter; with null, a recycled row
        // keeps its earlier inner list.
        List<NewLiveStreamBean.DataBean.ListBean> list2 = list.get(position).getList();
        if (list2 != null) {
            // Sorting, the nested adapter and its layout manager are all rebuilt each time this
            // row is bound.
            List<NewLiveStreamBean.DataBean.ListBean> beanList = SortListUtil.sort(list2, "live_lat");

            NewLiveOpenTwoAdapter nestedAdapter = new NewLiveOpenTwoAdapter(beanList, mContext, activity);
            mHolder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            mHolder.collect_course_recyclerView.setAdapter(nestedAdapter);
            nestedAdapter.setEvent(new NewLiveOpenTwoAdapter.EventT() {
                @Override
                public void joinClass(List dataBean, int position) {
                    Log.e("tag","joinClass: "+position);
                    // vent must be non-null here; it is passed the nested row's list and position
                    // unchanged.
                    vent.joinClass(dataBean, position);
                }
            });

        }
    }

    //设置监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    //控制条目点击事件的接口
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // Depends on a non-null list from the constructor or setData.
        return list.size();
    }

    //ViewHolder用于缓存，避免重复查找
    final class HandViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the day heading and the nested list so binding reuses the found views.
         */
        TextView collect_course_background;
        RecyclerView collect_course_recyclerView;

        public HandViewHolder(View itemView) {
            super(itemView);
            collect_course_background = itemView.findViewById(R.id.collect_course_background);

            collect_course_recyclerView = itemView.findViewById(R.id.collect_course_recyclerView);


        }

    }
}
