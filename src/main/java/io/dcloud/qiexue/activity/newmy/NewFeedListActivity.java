/*
 * Feedback the user has sent (/person/f_list): text, picture, time and the reply, newest first.
 */
package io.dcloud.qiexue.activity.newmy;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newmine.NewFeedListBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewMinePresenter.NewFeedPresenter;
import io.dcloud.qiexue.util.DateUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the user's feedback in initD, and again only from the retry button; there is no onResume
 * refresh as on the address and message screens. getData puts the stored token in an Authorization
 * map for NewFeedPresenter.getFeed, and the answer arrives in onScuess or onFaile. A successful,
 * non-empty answer becomes a new FeedAdapter bound to the returned list. Server errors toast their
 * message, while empty or failed loads replace the list with a panel.
 */
public class NewFeedListActivity extends BaseActivity implements Contract.BaseView {
    private RecyclerView recyclerView;
    private NewFeedPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_feed_list;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("反馈记录");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getData shows no indicator itself, so retry raises it; both answer paths dismiss it.
        findViewById(R.id.retry).setOnClickListener(v -> {
            showLoading();
            getData();
        });
    }

    @Override
    protected void initD() {
        presenter = new NewFeedPresenter(this);
        // The presenter must exist before getData calls it, hence the order of these two lines.
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        presenter.getFeed(map);
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (object instanceof NewFeedListBean) {
            NewFeedListBean bean = (NewFeedListBean) object;
            // A non-zero err toasts the message and leaves the screen unchanged, with no panel.
            if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            List<NewFeedListBean.DataBean> data = bean.getData();
            // No data and an empty list both show the empty panel.
            if (data == null || data.isEmpty()) {
                showPanel(R.mipmap.nodata_gray_wuti, "还没有反馈记录哦～", null);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            // net_lin is hidden only when rows are shown.
            findViewById(R.id.net_lin).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new FeedAdapter(data));
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        showLoadFail();
        recyclerView.setVisibility(View.GONE);
    }

    private class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {
        private final List<NewFeedListBean.DataBean> list;

        FeedAdapter(List<NewFeedListBean.DataBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_feed_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NewFeedListBean.DataBean bean = list.get(position);
            holder.content.setText(bean.getContent());
            // add_at is passed to DateUtil.getStringTime unchanged; that helper decides the
            // format.
            holder.time.setText(DateUtil.getStringTime(bean.getAdd_at()));
            // A null or empty reply shows a fixed placeholder, so every row has a reply line.
            holder.reply.setText(TextUtils.isEmpty(bean.getReply()) ? "暂未回复" : "回复：" + bean.getReply());
            // Both branches set visibility because a recycled holder may still show an image from
            // an earlier row.
            if (TextUtils.isEmpty(bean.getImgs())) {
                holder.img.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                // Glide is bound to the activity, so the load follows its lifecycle; load_fail is
                // shown if the URL cannot be loaded.
                Glide.with(NewFeedListActivity.this).load(bean.getImgs()).error(R.mipmap.load_fail).into(holder.img);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView content;
            ImageView img;
            TextView time;
            TextView reply;

            ViewHolder(View itemView) {
                super(itemView);
                content = itemView.findViewById(R.id.feed_content);
                img = itemView.findViewById(R.id.feed_img);
                time = itemView.findViewById(R.id.feed_time);
                reply = itemView.findViewById(R.id.feed_reply);
            }
        }
    }
}
