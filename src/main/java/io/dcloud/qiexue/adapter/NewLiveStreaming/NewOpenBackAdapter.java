/*
 * Shows playback entries grouped under a time label, one row per group, with each row holding a
 * nested vertical list of that group's items. The nested list is a NewOpenBackTwoAdapter fed the
 * group's items sorted by live_lat, largest first. joinClass calls from the nested adapter are
 * passed on to this adapter's EventT, and whole-row clicks go to the OnItemClickListener. setData
 * swaps in a new group list and redraws every row.
 */
package io.dcloud.qiexue.adapter.NewLiveStreaming;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamBean;
import io.dcloud.qiexue.bean.newlive.NewLiveStreamListBean;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.SortListUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.List;

public class NewOpenBackAdapter extends RecyclerView.Adapter {
    private Drawable drawable;
    private RoundedBackgroundSpan span;
    private String text;
    private List<NewLiveStreamListBean> list;
    public Activity mContext;
    private EventT event;

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }

    /**
     * Replaces the group list by reference and rebinds every row; the list must stay non-null
     * because getItemCount reads its size.
     */
    public void setData(List<NewLiveStreamListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public NewOpenBackAdapter(List<NewLiveStreamListBean> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
    }


    /**
     * Returns this so the call can be chained after the constructor; the event must be set before
     * any nested adapter fires joinClass, because the forwarding code calls it without a null
     * check.
     */
    public NewOpenBackAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_play_back_time, viewGroup, false);
        return new HandViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final HandViewHolder viewHolder = (HandViewHolder) holder;
        // The time string must contain "年" with a whole number before it: otherwise split[1] is
        // out of range or Integer.valueOf throws.
        String time = list.get(position).getTime();
        List<NewLiveStreamBean.DataBean.ListBean> lists = list.get(position).getList();

        String[] split = time.split("年");
        boolean currentYea = DateUtil.isCurrentYear(Integer.valueOf(split[0]));
        String times=split[1];
        // For the current year only the part after "年" is shown, with a single leading "0"
        // dropped, so a remainder starting "07" shows from "7"; other years show the full string.
        if(currentYea){
            if(times.startsWith("0")){
                String substring = times.substring(1);
                viewHolder.collect_course_background.setText(substring);
            }else {
                viewHolder.collect_course_background.setText(times);
            }
        }else {
            //显示年月日
            viewHolder.collect_course_background.setText(time);
        }

        // A null item list leaves the nested RecyclerView as it was, so a recycled row may still
        // show the items of the group it last displayed.
        if (lists != null) {
            List list1 = SortListUtil.sort(lists, "live_lat", "desc");
            // A new nested adapter and layout manager are built on every bind; position is passed
            // in as the group index.
            NewOpenBackTwoAdapter adapter = new NewOpenBackTwoAdapter(list1, mContext, position);
            //创建并设置Adapter
            viewHolder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            viewHolder.collect_course_recyclerView.setAdapter(adapter);
            adapter.setEvent(new NewOpenBackTwoAdapter.EventT() {
                @Override
                public void joinClass(List s_ids, int position) {
                    event.joinClass(s_ids, position);
                }
            });
        }
        // The click reports the position captured at bind time, not the holder's current adapter
        // position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnItemClick(v, position);
                }
            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the date label and the nested list view so each bind avoids findViewById lookups.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_background;
        RecyclerView collect_course_recyclerView;

        public HandViewHolder(View view) {
            super(view);
            collect_course_background = view.findViewById(R.id.collect_course_background);
            collect_course_recyclerView = view.findViewById(R.id.collect_course_recyclerView);

        }
    }

    public interface EventT {
        void joinClass(List list, int position);
    }

}
