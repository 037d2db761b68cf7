/*
 * Message centre (/person/msg_type): each message type with its unread count and latest title.
 * A row opens NewInformationListActivity with "type" and "name"; the counts are fetched again in
 * onResume, so messages read there no longer count.
 */
package io.dcloud.qiexue.activity.newmy;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.NewInformationBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewInformationPresenter.NewInformationPresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists message categories and sends a tap to the list for that category. getData sends the stored
 * token to NewInformationPresenter.starts. onScuess turns a successful answer into a fresh
 * TypeAdapter, or into an empty panel when there are no categories. initD only creates the
 * presenter and the fetch runs from onResume, so the first load and each return from the list
 * screen go through the same path. onFaile and the retry button handle recovery when a load fails.
 */
public class NewInformationActivity extends BaseActivity implements Contract.BaseView {
    private RecyclerView recyclerView;
    private NewInformationPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_information;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("消息中心");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getData shows no indicator itself, so retry raises it; onScuess and onFaile both dismiss
        // it.
        findViewById(R.id.retry).setOnClickListener(v -> {
            showLoading();
            getData();
        });
    }

    @Override
    protected void initD() {
        // Only the presenter is created here; the request itself is sent from onResume.
        presenter = new NewInformationPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        presenter.starts(map);
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (object instanceof NewInformationBean) {
            NewInformationBean bean = (NewInformationBean) object;
            // A server error toasts its message and keeps whatever list was shown before.
            if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            List<NewInformationBean.DataBean> data = bean.getData();
            // A null list and an empty one both switch to the empty panel.
            if (data == null || data.isEmpty()) {
                showPanel(R.mipmap.nodata_gray_wuti, "暂无消息", null);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            findViewById(R.id.net_lin).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new TypeAdapter(data));
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        showLoadFail();
        recyclerView.setVisibility(View.GONE);
    }

    private class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {
        private final List<NewInformationBean.DataBean> list;

        TypeAdapter(List<NewInformationBean.DataBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_information, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NewInformationBean.DataBean bean = list.get(position);
            holder.name.setText(bean.getName());
            // The count is always written but shown only when above zero; setting visibility on
            // every bind keeps a recycled holder from showing an old badge.
            holder.num.setText(String.valueOf(bean.getNum()));
            holder.num.setVisibility(bean.getNum() > 0 ? View.VISIBLE : View.GONE);
            // An empty title is replaced by placeholder text.
            holder.title.setText(bean.getTitle().isEmpty() ? "暂无消息" : bean.getTitle());
            // An add_at of 0 or less leaves the time blank; a positive value goes through
            // DateUtil.getStringDate, not the getStringTime used on the list screens.
            holder.time.setText(bean.getAdd_at() > 0 ? DateUtil.getStringDate(bean.getAdd_at()) : "");
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(NewInformationActivity.this, NewInformationListActivity.class);
                // The list screen reads type with getIntExtra, defaulting to 0, and uses name as
                // its title.
                intent.putExtra("type", bean.getType());
                intent.putExtra("name", bean.getName());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView num;
            TextView time;
            TextView title;

            ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.info_name);
                num = itemView.findViewById(R.id.info_num);
                time = itemView.findViewById(R.id.info_time);
                title = itemView.findViewById(R.id.info_title);
            }
        }
    }
}
