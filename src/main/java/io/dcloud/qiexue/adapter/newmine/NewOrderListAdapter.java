/*
 * Orders of one state tab: title, price and date per row. On the unpaid tab (state "1") the row
 * button pays the order; on the others it opens the order's agreements.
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
import io.dcloud.qiexue.bean.newmine.NewOrderListBean;
import io.dcloud.qiexue.util.DateUtil;

/**
 * The tab state is fixed when the adapter is built, so every row of one adapter shows the same
 * button and routes to the same callback. A different state needs a new adapter.
 */
public class NewOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<NewOrderListBean.DataBean> list;
    /**
     * Only the exact string "1" counts as unpaid. Any other value, including null, gives the
     * agreement button, because "1".equals(state) is safe on null.
     */
    private String state;
    private OnItemClickListener mListener;

    public NewOrderListAdapter(Context context, List<NewOrderListBean.DataBean> list, String state) {
        this.mContext = context;
        this.list = list;
        this.state = state;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

        void OnItemClicks(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_order_list, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderHolder hold = (OrderHolder) holder;
        NewOrderListBean.DataBean bean = list.get(position);
        hold.title.setText(bean.getTitle());
        // The price is the raw real_price value after a yen sign, with no formatting, so 199.00
        // shows as "¥199.00".
        hold.price.setText("¥" + bean.getReal_price());
        hold.time.setText(DateUtil.getStringDate(bean.getAdd_at()));
        // The flag is computed once per bind and captured by the click listener, so a tap always
        // takes the same branch as the label set on the next line.
        final boolean unpaid = "1".equals(state);
        hold.button.setText(unpaid ? "去支付" : "查看协议");
        hold.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button does nothing on either tab.
                if (mListener == null) return;
                if (unpaid) {
                    // OnItemClick means pay and OnItemClicks means open agreements. Both pass the
                    // position current at tap time, which the listener uses to find the order in
                    // its list.
                    mListener.OnItemClick(v, hold.getAdapterPosition());
                } else {
                    mListener.OnItemClicks(v, hold.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        /**
         * These four views are looked up once per holder and reused across binds.
         */
        TextView title, price, time, button;

        OrderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_order_title);
            price = itemView.findViewById(R.id.item_order_price);
            time = itemView.findViewById(R.id.item_order_time);
            button = itemView.findViewById(R.id.item_order_btn);
        }
    }
}
