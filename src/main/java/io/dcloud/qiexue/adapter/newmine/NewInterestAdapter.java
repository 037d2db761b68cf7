package io.dcloud.qiexue.adapter.newmine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import io.dcloud.qiexue.bean.newbean.NewInterestBean;

public class NewInterestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public NewInterestAdapter(List<NewInterestBean.DataBean> list, Context context, int flag) {
    }

    public interface OnItemClickListener {
        void OnItemClick(int pid, String pName);

        void OnItemClicks(int label, View view);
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
