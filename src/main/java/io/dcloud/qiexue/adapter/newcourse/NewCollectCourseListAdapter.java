package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import android.widget.RelativeLayout;

import io.dcloud.qiexue.activity.newcourse.NewCollectCourseListActivity;
import io.dcloud.qiexue.bean.newbean.NewCollListBean;

public class NewCollectCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public NewCollectCourseListAdapter(Context context, List<NewCollListBean.DataBean> list, NewCollectCourseListActivity activity,
                                       TextView editText, TextView allText, TextView deleteText, RelativeLayout bottom) {
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    public void setGuan(boolean guan) {
    }

    public void unSelectAll() {
    }

    public void selectAll() {
    }

    public int getchecked() {
        return 0;
    }

    public void deletingData() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
