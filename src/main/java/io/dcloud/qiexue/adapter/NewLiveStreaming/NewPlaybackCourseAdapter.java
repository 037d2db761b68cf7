/*
 * Binds the outer list of playback course groups. Each row shows a group's kname and hosts a
 * vertical nested list, built by NewPlaybackCourseTwoAdapter from that group's citems, keeping
 * only entries whose cscount is nonzero. A tap in a nested row first saves the group's kname in
 * shared preferences under "course". It then forwards the tapped CitemsBean and the nested
 * adapter's second argument to the EventT set through setEvent. setData swaps the backing list and
 * redraws every row, and getItemCount reads the list directly, so the list must be non-null before
 * the RecyclerView asks for items.
 */
package io.dcloud.qiexue.adapter.NewLiveStreaming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newlive.NewPlaybackCourseBean;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class NewPlaybackCourseAdapter extends RecyclerView.Adapter {
    public Context mContext;
    private List<NewPlaybackCourseBean.DataBean> list;
    /**
     * Receiver of nested-row taps, set through setEvent, which returns this so it can be chained
     * after the constructor.
     */
    private EventT vent;
    public NewPlaybackCourseAdapter(List<NewPlaybackCourseBean.DataBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }
    public void setData(List<NewPlaybackCourseBean.DataBean> list){
        this.list=list;
        notifyDataSetChanged();
    }
    public NewPlaybackCourseAdapter setEvent(EventT vent){
        this.vent=vent;
        return this;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_playback_course, parent, false);
        return new HandViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HandViewHolder handViewHolder=(HandViewHolder)holder;
        NewPlaybackCourseBean.DataBean dataBean = list.get(position);
        handViewHolder.collect_course_text.setText(dataBean.getKname());
        List<NewPlaybackCourseBean.DataBean.CitemsBean> citems = list.get(position).getCitems();
        // Rebuilt from scratch on every bind, so a recycled row never keeps items from the group
        // it showed before; for cscount values 3, 0 and 5 the nested list gets the first and third
        // items.
        List<NewPlaybackCourseBean.DataBean.CitemsBean> citemsBeans = new ArrayList<>();
        // only keep items that have lessons
        for (int i = 0; i <citems.size() ; i++) {
            int cscount = citems.get(i).getCscount();
            if(cscount!=0){
                citemsBeans.add(citems.get(i));
            }
        }
        // A new nested adapter and layout manager are created on each bind, and the nested list is
        // sized to citemsBeans rather than the raw citems.
        NewPlaybackCourseTwoAdapter newPlaybackCourseTwoAdapter=new NewPlaybackCourseTwoAdapter(citemsBeans, mContext);
        handViewHolder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
        handViewHolder.collect_course_recyclerView.setAdapter(newPlaybackCourseTwoAdapter);
        newPlaybackCourseTwoAdapter.setEvent(new NewPlaybackCourseTwoAdapter.EventT() {
            @Override
            public void joinClass(NewPlaybackCourseBean.DataBean.CitemsBean datas, int cid) {
                // Written before the call below so the group name is already saved when vent
                // handles the tap; dataBean is the group captured when this row was bound.
                SharedPreferencesUtil.getInstance(mContext).putSP("course",dataBean.getKname());
                vent.joinClass(datas,cid);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public interface EventT {
        void joinClass(NewPlaybackCourseBean.DataBean.CitemsBean datas, int cid);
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
        TextView collect_course_text;
        RecyclerView collect_course_recyclerView;
        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            collect_course_text=itemView.findViewById(R.id.collect_course_text);
            collect_course_recyclerView=itemView.findViewById(R.id.collect_course_recyclerView);
        }
    }
}
