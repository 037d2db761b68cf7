/*
 * Lists live-stream sessions grouped by day. Each outer row shows a day heading built from its
 * group's time string and hosts a nested vertical RecyclerView run by NewLiveTwoAdapter over that
 * day's sessions. The sessions are sorted at bind time with SortListUtil on the live_lat key. Join
 * requests raised in a nested list pass up unchanged through the EventT given to setEvent, so the
 * host listens only to this adapter.
 */
package io.dcloud.qiexue.adapter.NewLiveStreaming;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class NewLiveAdapter extends RecyclerView.Adapter {
    private List<NewLiveStreamListBean> list;
    public Context mContext;
    private OnItemClickListener mListener;
    private RoundedBackgroundSpan span;
    private  String text;
    private  Drawable drawable;
    private final Activity activity;
    private boolean currentYea;
    private EventT vent;

    /**
     * Callback carrying the list and position from a nested row's join action.
     */
    public interface EventT {
        void joinClass(List dataBean, int position);
    }
    /**
     * Returns this so it can be chained after the constructor. It must be called before any nested
     * join fires, because the forwarder dereferences vent without a check.
     */
    public NewLiveAdapter setEvent(EventT event) {
        this.vent = event;
        return this;
    }

    public NewLiveAdapter(List<NewLiveStreamListBean> list, Context context, Activity activity) {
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
     * Replaces the whole day list and rebinds every row.
     */
    public void setData(List<NewLiveStreamListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HandViewHolder mHolder = (HandViewHolder) holder;
        String time = list.get(position).getTime();
        boolean aToday = DateUtil.isTodays(time);
        List<NewLiveStreamBean.DataBean.ListBean> list2 = list.get(position).getList();
        // time must hold 年 with a numeric year before it. The year text is parsed with
        // Integer.valueOf, which throws NumberFormatException if it is not numeric, and split[1]
        // throws if 年 is absent.
        String[] split = time.split("年");
        currentYea = DateUtil.isCurrentYear(Integer.valueOf(split[0]));
        String s = split[1];
        // Groups from another year show the full time string. In the current year, today shows
        // 今日直播, and other days show the part after 年 with one leading zero removed, so a remainder
        // of 05月 is shown as 5月.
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


        // When a group has no list, the nested RecyclerView loses the adapter a recycled holder
        // had, so no other day's sessions show under this heading.
        if (list2 != null) {
            // A sorted list, a nested adapter and a LinearLayoutManager are created afresh on
            // every bind of this row.
            List<NewLiveStreamBean.DataBean.ListBean> beanList = SortListUtil.sort(list2, "live_lat");

            NewLiveTwoAdapter nestedAdapter = new NewLiveTwoAdapter(beanList, mContext, activity);
            mHolder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            mHolder.collect_course_recyclerView.setAdapter(nestedAdapter);
            nestedAdapter.setEvent(new NewLiveTwoAdapter.EventT() {
                @Override
                public void joinClass(List dataBean, int position) {
                    vent.joinClass(dataBean,position);
                }
            });
        } else {
            mHolder.collect_course_recyclerView.setAdapter(null);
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
        // list must be non-null here; both the constructor and setData accept it without a check.
        return list.size();
    }

    //ViewHolder用于缓存，避免重复查找
    final class HandViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the heading text and the nested list view so a bind does not look them up again.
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
