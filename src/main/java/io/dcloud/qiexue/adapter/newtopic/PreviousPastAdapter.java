package io.dcloud.qiexue.adapter.newtopic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import io.dcloud.qiexue.bean.newtopic.PreviousPastBean;

public class PreviousPastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PreviousPastAdapter(List<PreviousPastBean.DataBean.TpListBean> list, Context context) {
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    public void setData(List<PreviousPastBean.DataBean.TpListBean> list) {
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
