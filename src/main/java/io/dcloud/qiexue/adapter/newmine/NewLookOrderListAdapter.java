package io.dcloud.qiexue.adapter.newmine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import io.dcloud.qiexue.bean.newlive.LookOrderBean;

public class NewLookOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public NewLookOrderListAdapter(Context context, List<LookOrderBean.DataBean> list) {
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

        void OnItemClickDown(View view, int position);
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
