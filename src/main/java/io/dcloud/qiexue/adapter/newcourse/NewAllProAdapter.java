/*
 * All projects on the "全部项目" page, one row each. Choosing a row marks it, enables the page's
 * submit button and reports the project id and name; submit stores the project as like_list and
 * saves it on the server through NewAllDetailAdapter, whose answer goes to the page.
 */
package io.dcloud.qiexue.adapter.newcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.newcourse.NewAuditionAllProjectActivity;
import io.dcloud.qiexue.bean.newbean.NewInterestBean;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.util.SharedPreferencesUtil;

public class NewAllProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<NewInterestBean.DataBean> list;
    private final Context context;
    private final TextView submit;
    private OnItemClickListener mListener;
    private int selected = -1;

    public NewAllProAdapter(List<NewInterestBean.DataBean> list, Context context, int flag, TextView submit, NewAuditionAllProjectActivity activity) {
        this.list = list;
        this.context = context;
        this.submit = submit;
        submit.setOnClickListener(v -> {
            if (selected < 0) return;
            NewInterestBean.DataBean bean = list.get(selected);
            NewLoginBean.DataBean.PListBean pListBean = new NewLoginBean.DataBean.PListBean();
            pListBean.setId(bean.getId());
            pListBean.setName(bean.getName());
            List<NewLoginBean.DataBean.PListBean> liked = new ArrayList<>();
            liked.add(pListBean);
            SharedPreferencesUtil.getInstance(context).putSP("like_list", new Gson().toJson(liked));
            activity.showLoading();
            new NewAllDetailAdapter(activity).upLikePid(bean.getId());
        });
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, String name);

        void OnItemClicks(int size, View v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_all_pro, parent, false));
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
            submit.setEnabled(true);
            submit.setText("选好了(1/1)");
            submit.setBackgroundResource(R.drawable.origin_submit);
            if (mListener != null) {
                mListener.OnItemClick(bean.getId(), bean.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_all_pro_name);
        }
    }
}
