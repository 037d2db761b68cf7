/*
 * Handouts (讲义) of one subject, the "sid" extra: JiangYiPresenter.handouts pages through
 * /newclass/new_handout, 15 at a time, loading the next page when the list is pulled up. A tapped
 * handout opens in ShowPdfActivity when its url ends in ".pdf", else in WebViewActivity.
 */
package io.dcloud.qiexue.activity.jiangyi;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.WebViewActivity;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newmine.HandOutBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.ProjectFragmentPresenter.JiangYiPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses such as JiangYiActivity reuse this list through the protected toolbar views,
 * presenter and header(). newPresenter() is the hook that lets them supply their own presenter.
 */
public class NewJiangYiActivity extends BaseActivity implements Contract.BaseView {
    protected TextView toolbarTitle;
    protected TextView toolbarRightTest;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout netLin;
    protected JiangYiPresenter presenter;
    private String sid;
    /**
     * The last page requested. getData sets it before the request goes out, and onScuess reads it
     * to decide whether a reply replaces the list (page 1) or extends it.
     */
    private int page = 1;
    /**
     * handouts and names are kept in step, index for index. names backs the adapter, and a tapped
     * row's position is used to index handouts.
     */
    private final List<HandOutBean.DataBean.ListBean> handouts = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_jiang_yi;
    }

    @Override
    protected void initV() {
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightTest = findViewById(R.id.toolbar_right_test);
        refreshLayout = findViewById(R.id.jiang_yi_refresh);
        listView = findViewById(R.id.jiang_yi_list);
        netLin = findViewById(R.id.net_lin);
        toolbarTitle.setText("讲义");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, R.layout.item_new_jiang_yi, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> open(handouts.get(position)));
        // Pulling up asks for the page after the last one requested. page only changes when
        // getData issues the request.
        refreshLayout.setOnLoadMoreListener(layout -> getData(page + 1));
        // Retry starts again from page 1, so the reply clears whatever list was shown.
        findViewById(R.id.retry).setOnClickListener(v -> {
            showLoading();
            getData(1);
        });
    }

    @Override
    protected void initD() {
        sid = getIntent().getStringExtra("sid");
        // The presenter is built through newPresenter before the first getData, so a subclass
        // override is already in place for the first request.
        presenter = newPresenter();
        getData(1);
    }

    protected JiangYiPresenter newPresenter() {
        return new JiangYiPresenter(this);
    }

    /**
     * The token is read from SP on every call, so each request carries the one stored at that
     * moment.
     */
    protected Map<String, Object> header() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return header;
    }

    private void getData(int page) {
        this.page = page;
        presenter.handouts(page, sid, header());
    }

    private void open(HandOutBean.DataBean.ListBean bean) {
        String url = bean.getUrl();
        // Only a url ending in lowercase ".pdf" goes to the PDF viewer; a null url or any other
        // ending goes to the web view. For example, "x/a.pdf" opens ShowPdfActivity and "x/a.PDF"
        // opens WebViewActivity.
        Intent intent = new Intent(this, url != null && url.endsWith(".pdf") ? ShowPdfActivity.class : WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", bean.getName());
        startActivity(intent);
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (object instanceof HandOutBean) {
            HandOutBean bean = (HandOutBean) object;
            // Loading is finished before the err check, so the footer stops spinning even when the
            // reply carries an error.
            refreshLayout.finishLoadMore();
            if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            // A first-page reply replaces the list, which covers both the initial load and a
            // retry.
            if (page == 1) {
                handouts.clear();
                names.clear();
            }
            HandOutBean.DataBean data = bean.getData();
            if (data != null && data.getList() != null) {
                for (HandOutBean.DataBean.ListBean item : data.getList()) {
                    handouts.add(item);
                    names.add(item.getName());
                }
            }
            adapter.notifyDataSetChanged();
            // The footer is marked as having no more data once the collected count reaches total,
            // or when data is null. With total 32 and 15 per page, page 3 brings the count to 32,
            // which stops it.
            if (data == null || handouts.size() >= data.getTotal()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            if (handouts.isEmpty()) {
                showPanel(R.mipmap.nodata_gray_wuti, "暂无讲义", null);
            } else {
                // This hides a failure panel left by an earlier onFaile once rows are present.
                netLin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        refreshLayout.finishLoadMore();
        // The failure panel's retry button reloads from page 1.
        showLoadFail();
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before super.onDestroy, so no pending reply is delivered to a
        // finished screen.
        presenter.stop();
        super.onDestroy();
    }
}
