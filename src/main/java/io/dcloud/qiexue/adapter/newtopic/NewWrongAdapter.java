/*
 * Rows of the wrong-question list: number, question text and how often it was answered wrong. It
 * is also a Contract.BaseView: a NewWrongBankBean passed to onScuess becomes its rows, and onFaile
 * empties them.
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
import io.dcloud.qiexue.bean.newtopic.NewWrongBankBean;
import io.dcloud.qiexue.presenter.Contract;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts with an empty list and shows rows only after a presenter passes a NewWrongBankBean to
 * onScuess.
 */
public class NewWrongAdapter extends RecyclerView.Adapter<NewWrongAdapter.WrongViewHolder> implements Contract.BaseView {
    private List<NewWrongBankBean.DataBean.ListBean> list = new ArrayList<>();
    private Context context;

    public NewWrongAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public WrongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the collected-question list. Here its row_right view holds
        // the wrong-answer count.
        return new WrongViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_do_coll, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WrongViewHolder holder, int position) {
        NewWrongBankBean.DataBean.ListBean bean = list.get(position);
        // Numbered from position + 1, so the first row starts with "1. ".
        holder.title.setText((position + 1) + ". " + bean.getT_title());
        // The count is placed inside fixed text, so times 3 shows as "答错3次".
        holder.right.setText("答错" + bean.getTimes() + "次");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof NewWrongBankBean) {
            // The reply replaces the whole list, and any other object type leaves the rows as they
            // were.
            list = ((NewWrongBankBean) object).getData().getList();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFaile(String object) {
        // A new empty list brings the count to 0, so a failed load clears the rows of any earlier
        // load.
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    static class WrongViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView right;

        WrongViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
            right = itemView.findViewById(R.id.row_right);
        }
    }
}
