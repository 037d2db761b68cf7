/*
 * Agreements of an order in the agreement dialog: the contract number, a button that opens the
 * agreement and one that downloads the signed contract.
 */
package io.dcloud.qiexue.adapter.newmine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.bean.newlive.LookOrderBean;

/**
 * Each row only reports taps: the adapter keeps no selection or download state, and the listener
 * receives the tapped view and a position that it must map back to its own copy of the list.
 */
public class NewLookOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The list is kept as the caller passed it, so a caller that changes it must also call a
     * notify method to keep getItemCount and the bound rows in step.
     */
    private List<LookOrderBean.DataBean> list;
    private OnItemClickListener mListener;

    public NewLookOrderListAdapter(Context context, List<LookOrderBean.DataBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * OnItemClick comes only from the look button and OnItemClickDown only from the download
     * button. Each receives the button view and the row's adapter position at the time of the tap.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

        void OnItemClickDown(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_look_order_list, parent, false);
        return new AgreementHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AgreementHolder hold = (AgreementHolder) holder;
        // The label is the fixed prefix plus the raw bill number, so a bill_no of 1001 shows as
        // "协议 1001".
        hold.name.setText("协议 " + list.get(position).getBill_no());
        hold.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // a row that has shifted since binding still reports its current index. With no
                // listener set, the tap is ignored.
                if (mListener != null) mListener.OnItemClick(v, hold.getAdapterPosition());
            }
        });
        hold.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the look button: the position is read at tap time, and nothing
                // happens when no listener is set.
                if (mListener != null) mListener.OnItemClickDown(v, hold.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class AgreementHolder extends RecyclerView.ViewHolder {
        /**
         * The three views are found once per holder and reused on every bind of that holder.
         */
        TextView name, look, down;

        AgreementHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_agreement_name);
            look = itemView.findViewById(R.id.item_agreement_look);
            down = itemView.findViewById(R.id.item_agreement_down);
        }
    }
}
