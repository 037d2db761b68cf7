package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import io.dcloud.qiexue.activity.newcourse.NewAuditionAllProjectActivity;
import io.dcloud.qiexue.bean.newbean.NewInterestBean;

public class NewAllProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public NewAllProAdapter(List<NewInterestBean.DataBean> list, Context context, int flag, TextView submit, NewAuditionAllProjectActivity activity) {
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, String name);

        void OnItemClicks(int size, View v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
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
