/*
 * Messages of one type (/person/msg_list with the "type" extra; "name" is the title). Fetching
 * them marks them read on the server.
 */
package io.dcloud.qiexue.activity.newmy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.NewInformationListBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewInformationPresenter.NewInformationPresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the messages of the category passed in by the launching intent. initV titles the screen
 * from the "name" extra, and a missing extra gives an empty title. initD creates
 * NewInformationPresenter and calls information() with two maps: the token as the header and the
 * "type" extra as the query. The answer's list sits one level down, inside data, and becomes a
 * MessageAdapter. Errors, empty results and failures use the same toast and panels as the other
 * list screens.
 */
public class NewInformationListActivity extends BaseActivity implements Contract.BaseView {
    private RecyclerView recyclerView;
    private NewInformationPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_information_list;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.retry).setOnClickListener(v -> {
            showLoading();
            getData();
        });
    }

    @Override
    protected void initD() {
        presenter = new NewInformationPresenter(this);
        // The request is sent once here; the retry button is the only other caller.
        getData();
    }

    private void getData() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        Map<String, Object> query = new HashMap<>();
        // The type is read as an int with default 0, so a missing extra queries type 0.
        query.put("type", getIntent().getIntExtra("type", 0));
        presenter.information(header, query);
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (object instanceof NewInformationListBean) {
            NewInformationListBean bean = (NewInformationListBean) object;
            // A non-zero err shows the server message and leaves the screen as it was.
            if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            // data itself can be null, so the list is reached only through it; a null at either
            // level leads to the empty panel.
            List<NewInformationListBean.ListBean> list = bean.getData() == null ? null : bean.getData().getList();
            if (list == null || list.isEmpty()) {
                showPanel(R.mipmap.nodata_gray_wuti, "暂无消息", null);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            // net_lin is hidden only when messages are shown.
            findViewById(R.id.net_lin).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new MessageAdapter(list));
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        showLoadFail();
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The adapter is static because it needs nothing from the activity; it only binds text from
     * the list it was given.
     */
    private static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
        private final List<NewInformationListBean.ListBean> list;

        MessageAdapter(List<NewInformationListBean.ListBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_information_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NewInformationListBean.ListBean bean = list.get(position);
            holder.title.setText(bean.getTitle());
            // Times go through DateUtil.getStringTime, the same helper the feedback list uses.
            holder.time.setText(DateUtil.getStringTime(bean.getAdd_at()));
            holder.content.setText(bean.getContent());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            TextView time;
            TextView content;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.msg_title);
                time = itemView.findViewById(R.id.msg_time);
                content = itemView.findViewById(R.id.msg_content);
            }
        }
    }
}
