package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import io.dcloud.qiexue.bean.newbean.NewCollProBean;

public class NewCollectCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public NewCollectCourseAdapter(List<NewCollProBean.DataBean> list, Context context) {
    }

    public interface EventT {
        void joinClass(NewCollProBean.DataBean.CollClassListBean bean, int collId, String className);
    }

    public NewCollectCourseAdapter setEvent(EventT eventT) {
        return this;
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
