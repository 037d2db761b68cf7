/*
 * Rows of the collected-question list: number and question text. It is also a Contract.BaseView:
 * a NewCollBankBean passed to onScuess becomes its rows, and onFaile empties them.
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
import io.dcloud.qiexue.bean.newtopic.NewCollBankBean;
import io.dcloud.qiexue.presenter.Contract;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty, so nothing is shown until a presenter passes a NewCollBankBean to
 * onScuess.
 */
public class NewDoCollAdapter extends RecyclerView.Adapter<NewDoCollAdapter.CollViewHolder> implements Contract.BaseView {
    private List<NewCollBankBean.DataBean.ListBean> list = new ArrayList<>();
    private Context context;

    public NewDoCollAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_do_coll, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CollViewHolder holder, int position) {
        // Rows are numbered from position + 1, so position 0 shows as "1. " followed by the
        // question text.
        holder.title.setText((position + 1) + ". " + list.get(position).getT_title());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof NewCollBankBean) {
            // The reply replaces the list instead of adding to it, so each successful load shows
            // only its own questions. Any other object type leaves the rows as they were.
            list = ((NewCollBankBean) object).getData().getList();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFaile(String object) {
        // A new empty list makes getItemCount return 0, so a failed load clears whatever an
        // earlier load showed.
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    static class CollViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per holder and rewritten on every bind.
         */
        final TextView title;

        CollViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
        }
    }
}
