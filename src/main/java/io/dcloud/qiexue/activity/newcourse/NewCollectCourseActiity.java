/*
 * Collected courses as a screen of its own, like NewCollClassFragment: NewTopicCollPresenter.collPro
 * (/person/coll_class_list) fills NewCollectCourseAdapter, and a tapped course opens
 * NewCollectCourseListActivity with "coll_id" and "name". The list reloads on every resume.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.adapter.newcourse.NewCollectCourseAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.NewCollProBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewMinePresenter.NewTopicCollPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list reloads in onResume, not in initD, so it is fetched on first show and again after
 * returning from a course list.
 */
public class NewCollectCourseActiity extends BaseActivity implements Contract.BaseView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout netLin;
    private TextView retry;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_collect_course_actiity;
    }

    @Override
    protected void initV() {
        refreshLayout = findViewById(R.id.collect_course_refreshLayout);
        recyclerView = findViewById(R.id.collect_course_recycler_view);
        netLin = findViewById(R.id.net_lin);
        retry = findViewById(R.id.retry);
        ((TextView) findViewById(R.id.toolbar_title)).setText("收藏课程");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        // The empty state's "去听课" leads to the course tab; otherwise the button loads again.
        retry.setOnClickListener(v -> {
            if (retry.getText().toString().equals("去听课")) {
                Intent intent = new Intent(this, HomeActivity.class);
                // Tab index 2 makes HomeActivity open on its course tab.
                intent.putExtra("tab", 2);
                startActivity(intent);
            } else {
                showLoading();
                getData();
            }
        });
    }

    @Override
    protected void initD() {
        // Load-more is turned off because the whole list arrives in one reply; pull-to-refresh
        // fetches it again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> getData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    public void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        // A new presenter is made for each fetch, and its reply comes back through onScuess or
        // onFaile.
        new NewTopicCollPresenter(this).collPro(map);
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        // The refresh is finished on every reply, error or not, so the pull header never stays
        // open.
        refreshLayout.finishRefresh();
        if (object instanceof NewCollProBean) {
            NewCollProBean bean = (NewCollProBean) object;
            if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            List<NewCollProBean.DataBean> data = bean.getData();
            if (data == null || data.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                showPanel(R.mipmap.wushou, "还没有收藏课程哦～", null);
                // The label is set after showPanel, so this text is what the button shows and what
                // its click listener checks.
                retry.setText("去听课");
                retry.setVisibility(View.VISIBLE);
                return;
            }
            netLin.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new NewCollectCourseAdapter(data, this).setEvent((course, collId, className) -> {
                // The course's class URL is stored in SP under "class_url" before the next screen
                // opens.
                SharedPreferencesUtil.getInstance(this).putSP("class_url", course.getS_class_url());
                Intent intent = new Intent(this, NewCollectCourseListActivity.class);
                // collId is turned into a string for the "coll_id" extra.
                intent.putExtra("coll_id", collId + "");
                intent.putExtra("name", className);
                startActivity(intent);
            }));
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        refreshLayout.finishRefresh();
        showLoadFail();
        // This label makes the shared button reload instead of going to the course tab.
        retry.setText("重新加载");
        recyclerView.setVisibility(View.GONE);
    }
}
