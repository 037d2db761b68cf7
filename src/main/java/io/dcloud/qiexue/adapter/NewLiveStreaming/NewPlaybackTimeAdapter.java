/*
 * Binds playback sessions grouped by a time label. Each row shows the label, shortened to the
 * month part when its year is the current one. Each row also hosts a nested list built by
 * NewPlaybackTimeTwoAdapter from the group's sessions, which are first passed through
 * SortListUtil.sort with the field "live_lat" and "desc". Taps in nested rows are forwarded
 * unchanged to the EventT set with setEvent, which returns this for chaining.
 */
package io.dcloud.qiexue.adapter.NewLiveStreaming;

import android.app.Activity;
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

import java.util.List;

public class NewPlaybackTimeAdapter extends RecyclerView.Adapter {
    public Activity mContext;
    private List<NewLiveStreamListBean> list;
    private EventT vent;
    public NewPlaybackTimeAdapter(List<NewLiveStreamListBean> list, Activity context) {
        this.list = list;
        this.mContext = context;
    }
    public void setData(List<NewLiveStreamListBean> list){
        this.list=list;
        notifyDataSetChanged();
    }
    public NewPlaybackTimeAdapter setEvent(EventT vent){
        this.vent=vent;
        return this;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_play_back_time, parent, false);
        return new HandViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HandViewHolder handViewHolder=(HandViewHolder)holder;
        String time = list.get(position).getTime();
        List<NewLiveStreamBean.DataBean.ListBean> bean = list.get(position).getList();
        list.get(position).getPosition();
        handViewHolder.collect_course_background.setText(time);//背景图上的文字
        // time must contain 年 with an integer before it; a label without one makes split[1] or
        // Integer.valueOf throw.
        String[] split = time.split("年");
        boolean isYear=DateUtil.isCurrentYear(Integer.valueOf(split[0]));
        String s=split[1];
        // for the current year only the month part is shown
        if(isYear){
            // A single leading zero is removed, so a month part of "05" shows as "5" while "11" is
            // shown unchanged.
            if(s.startsWith("0")){
                String s1 = s.substring(1);
                handViewHolder.collect_course_background.setText(s1);
            }else{
                handViewHolder.collect_course_background.setText(s);
            }
        }else{
            handViewHolder.collect_course_background.setText(time);
        }
        // A group with a null list gets no nested adapter in this bind.
        if(bean!=null){
            List datasss= SortListUtil.sort(bean,"live_lat","desc");
            // The group's row position is handed to the nested adapter along with the sorted list.
            NewPlaybackTimeTwoAdapter newPlaybackTimeTwoAdapter=new NewPlaybackTimeTwoAdapter(datasss,mContext,position);
            handViewHolder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
            handViewHolder.collect_course_recyclerView.setAdapter(newPlaybackTimeTwoAdapter);
            // The lambda reads vent at tap time, so setEvent must have been called before any
            // nested row is tapped.
            newPlaybackTimeTwoAdapter.setEvent((datas, position1) -> vent.joinClass(datas,position1));
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public interface EventT {
        void joinClass(List datas, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
    }
    /**
     * 点击事件回调接口
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_background;
        RecyclerView collect_course_recyclerView;
        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            collect_course_background=itemView.findViewById(R.id.collect_course_background);
            collect_course_recyclerView=itemView.findViewById(R.id.collect_course_recyclerView);
        }
    }
}
