/*
 * Binds the nested rows of one playback course group. Each row shows a title, the lesson count,
 * and the first teacher's name, with that name's last character as avatar text. A tap saves the
 * row's cid as a string under three shared-preference keys and then calls the EventT passed to
 * setEvent with the CitemsBean and the cid. The outer group adapter builds a new instance on each
 * bind with an already filtered list, and setData can swap that list and redraw.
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
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newlive.NewPlaybackCourseBean;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.List;

public class NewPlaybackCourseTwoAdapter extends RecyclerView.Adapter {
    public Context mContext;
    private Drawable drawable;
    private List<NewPlaybackCourseBean.DataBean.CitemsBean> list;
    private RoundedBackgroundSpan roundedSpan;
    /**
     * Must be set before any row is tapped, since the click handler calls it without a null check.
     */
    private EventT event;
    public NewPlaybackCourseTwoAdapter(List<NewPlaybackCourseBean.DataBean.CitemsBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }
    public void setData(List<NewPlaybackCourseBean.DataBean.CitemsBean> list){
        this.list=list;
        notifyDataSetChanged();
    }
    public NewPlaybackCourseTwoAdapter setEvent(EventT event){
        this.event=event;
        return this;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_playback_two, parent, false);
        return new HandViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HandViewHolder viewHolder=(HandViewHolder)holder;
        NewPlaybackCourseBean.DataBean.CitemsBean  citemsBean= list.get(position);
        int s_year = list.get(position).getS_year();
        // An s_year of 0 means no prefix; otherwise the value is joined directly in front of kname
        // with no separator, so an s_year of 5 and a kname of "X" show "5X".
        if(s_year!=0){
            viewHolder.collect_course_titie.setText(s_year+""+citemsBean.getKname());
        }else{
            viewHolder.collect_course_titie.setText(citemsBean.getKname());
        }
        int cscount = citemsBean.getCscount();
        viewHolder.course_time.setText("共"+cscount+"课次");//课程个数
        String teacher = citemsBean.getTeacher();//老师名字拼接的字符串
        if(!TextUtils.isEmpty(teacher)){
            viewHolder.hand_text.setVisibility(View.VISIBLE);
            if(teacher.length()>0){
                // Splitting "A,,B," gives "A", "" and "B" because split drops trailing empties;
                // the empty piece is then skipped, so list1 holds only A and B.
                String[] split = teacher.split(",");
                List<String> list1=new ArrayList<>();
                for (int i = 0; i <split.length ; i++) {
                    if(!TextUtils.isEmpty(split[i])){
                        list1.add(split[i]);
                    }
                }
                // Every pass reads index 0, so only the first name is displayed whatever list1's
                // size; a string of only commas leaves list1 empty, and neither view is written.
                for (int i = 0; i <list1.size(); i++) {
                    if(list1.get(0).length()>0){
                        String substring = list1.get(0).substring(list1.get(0).length() - 1);//老师名字的最后一个字
                        viewHolder.hand_text.setText(substring);
                    }
                    viewHolder.collect_course_number.setText(list1.get(0));//改成一个老师人名字
                }
            }
        }else{
            // An empty or null teacher string hides the avatar text and empties the name view.
            viewHolder.hand_text.setVisibility(View.GONE);
            viewHolder.collect_course_number.setText("");
        }
        //点击事件
        viewHolder.itemView.setOnClickListener(v -> {
            // cid is read from the current list at tap time through the captured position, while
            // citemsBean is the object captured at bind time.
            int cid = list.get(position).getCid();
            SharedPreferencesUtil.getInstance(mContext).putSP(Constants.SUBJECT,cid+"");
            SharedPreferencesUtil.getInstance(mContext).putSP(Constants.downloadingProId,cid+"");
            SharedPreferencesUtil.getInstance(mContext).putSP("courseId",cid+"");
            // The second argument is the cid, not the adapter position; the preferences are
            // written first so they are in place when the handler runs.
            event.joinClass(citemsBean,cid);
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
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_titie;
        TextView course_time;
        TextView collect_course_number;
        ImageView hand_img;
        TextView hand_text;
        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            collect_course_titie=itemView.findViewById(R.id.collect_course_titie);
            course_time=itemView.findViewById(R.id.course_time);
            collect_course_number=itemView.findViewById(R.id.collect_course_number);
            hand_img=itemView.findViewById(R.id.hand_img);
            hand_text=itemView.findViewById(R.id.hand_text);
        }
    }
}
