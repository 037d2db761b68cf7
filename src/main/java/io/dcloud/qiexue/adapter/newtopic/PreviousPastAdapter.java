/*
 * Rows of the past / mock paper list: the paper name; a tap reports the row to the screen, which
 * opens the paper introduction. setData takes the screen's list and redraws.
 */
package io.dcloud.qiexue.adapter.newtopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newtopic.PreviousPastBean;

import java.util.List;

/**
 * The adapter only shows names and reports positions. The screen keeps the list and decides what a
 * tap opens.
 */
public class PreviousPastAdapter extends RecyclerView.Adapter<PreviousPastAdapter.PastViewHolder> {
    private List<PreviousPastBean.DataBean.TpListBean> list;
    private Context context;
    private OnItemClickListener listener;

    public PreviousPastAdapter(List<PreviousPastBean.DataBean.TpListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The reference is replaced and every row is redrawn. A null list is allowed, because
     * getItemCount then returns 0.
     */
    public void setData(List<PreviousPastBean.DataBean.TpListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PastViewHolder(LayoutInflater.from(context).inflate(R.layout.item_previous_past, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PastViewHolder holder, int position) {
        holder.name.setText(list.get(position).getN_name());
        // The click listener is set again on every bind, and the position is read at tap time so
        // it matches the current row. With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    static class PastViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        PastViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.past_name);
        }
    }
}
