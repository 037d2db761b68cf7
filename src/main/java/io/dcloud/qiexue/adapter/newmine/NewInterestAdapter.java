/*
 * Interest projects on the "选择感兴趣项目" page, one row each. Choosing a row marks it, stores
 * its id under "inte_pid" (the page enables submit only then) and reports the project id and name.
 * NewAllProAdapter shows the same rows and overrides what a choice does (chosen).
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
import io.dcloud.qiexue.bean.newbean.NewInterestBean;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

public class NewInterestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<NewInterestBean.DataBean> list;
    private final Context context;
    private OnItemClickListener mListener;
    private int selected = -1;

    public NewInterestAdapter(List<NewInterestBean.DataBean> list, Context context, int flag) {
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void OnItemClick(int pid, String pName);

        void OnItemClicks(int label, View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_interest, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView name = ((ViewHolder) holder).name;
        NewInterestBean.DataBean bean = list.get(position);
        name.setText(bean.getName());
        boolean chosen = position == selected;
        name.setBackgroundResource(chosen ? R.drawable.origin_submit : R.color.view_gray);
        name.setTextColor(context.getResources().getColor(chosen ? R.color.white : R.color.huisu));
        name.setOnClickListener(v -> {
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            chosen(bean);
            if (mListener != null) {
                mListener.OnItemClick(bean.getId(), bean.getName());
            }
        });
    }

    /** What choosing a row does before the listener hears of it. */
    protected void chosen(NewInterestBean.DataBean bean) {
        SharedPreferencesUtil.getInstance(context).putSP("inte_pid", String.valueOf(bean.getId()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_interest_name);
        }
    }
}
