/*
 * Binds a list of collected class entries into rows that show the class name, with the year number
 * in front when it is non-zero. Tapping a row first stores the entry's id under the courseId
 * preference key. It then hands the entry, its id and the row's label to the EventT callback set
 * through setEvent. setData swaps the list reference and redraws every row; the adapter keeps no
 * other state between binds.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.DWApplication;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newbean.NewCollProBean;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.view.RoundedBackgroundSpan;

import java.util.List;

public class NewCollectCourseTwoAdapter extends RecyclerView.Adapter {
    public Context mContext;
    private List<NewCollProBean.DataBean.CollClassListBean> list;
    private NewCollectCourseTwoAdapter.OnItemClickListener mListener;
    private RoundedBackgroundSpan span;
    private Drawable d;
    private NewCollectCourseTwoAdapter.EventT event;

    /**
     * The list is stored as given, not copied, and must be non-null because getItemCount reads its
     * size.
     */
    public NewCollectCourseTwoAdapter(List<NewCollProBean.DataBean.CollClassListBean> list,
                                      Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setData(List<NewCollProBean.DataBean.CollClassListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns this so the call can be chained after construction; the callback has to be set
     * before any row is tapped, because the click handler calls it directly.
     */
    public NewCollectCourseTwoAdapter setEvent(NewCollectCourseTwoAdapter.EventT event) {
        this.event = event;
        return this;
    }

    public interface EventT {
        /**
         * Receives the tapped entry, its id and the same label text the row displays.
         */
        void joinClass(NewCollProBean.DataBean.CollClassListBean course,int course_Id, String className);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_collect_course_two, parent, false);
        return new NewCollectCourseTwoAdapter.HandViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewCollectCourseTwoAdapter.HandViewHolder) {
            final NewCollectCourseTwoAdapter.HandViewHolder holder1 = (NewCollectCourseTwoAdapter.HandViewHolder) holder;
            final NewCollProBean.DataBean.CollClassListBean collClassListBean = list.get(position);
            // A year of 0 means no prefix; any other year is concatenated straight before the name
            // with no separator, e.g. year 3 and name "Math" give "3Math".
            final int year = list.get(position).getYear();
            if (year == 0) {
                holder1.collect_course_titie.setText(collClassListBean.getName());
            } else {
                holder1.collect_course_titie.setText(year + collClassListBean.getName());
            }
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = list.get(position).getId();
                    // The preference is written before the callback runs, so code inside joinClass
                    // already sees the new courseId.
                    SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("courseId",
                            id + "");
                    // Rebuilds the label exactly as the bind step did, so the callback gets the
                    // title the user saw.
                    if (year == 0) {
                        String name = list.get(position).getName();
                        event.joinClass(collClassListBean, id, name);
                    }else {
                        String name = year+list.get(position).getName();
                        event.joinClass(collClassListBean, id, name);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(NewCollectCourseTwoAdapter.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the title and number text views, looked up once per inflated row and reused when the
     * row is recycled.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_titie, collect_course_number;

        public HandViewHolder(View convertView) {
            super(convertView);
            collect_course_titie = convertView.findViewById(R.id.collect_course_titie);
            collect_course_number = convertView.findViewById(R.id.collect_course_number);
        }
    }
}
