/*
 * "All projects" of a student: the projects of /person/c_list, the current one marked. Tapping a
 * project makes it the current one (saved under Constants.trial) and closes the page.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newcourse.NewCourseProlistBean;
import io.dcloud.qiexue.fragment.newcourse.NewCourseTabFragment;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewAuditionPresenter;
import io.dcloud.qiexue.util.GsonUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NewStuHaveBuyActivity extends this page and overrides initD, texts and bindRow; initV and
 * onScuess read texts() and call bindRow, so those overrides take effect.
 */
public class NewStudentAllProjectActivity extends BaseActivity implements Contract.BaseView {
    private LinearLayout projectList;
    private View scroll;
    private View netLin;
    private TextView retry;
    /**
     * Protected so the subclass can build it in its own initD; getData needs it set first.
     */
    protected NewAuditionPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_student_all_project;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(texts()[0]);
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        projectList = findViewById(R.id.project_list);
        scroll = findViewById(R.id.project_scroll);
        netLin = findViewById(R.id.net_lin);
        retry = findViewById(R.id.retry);
        // Retry shows the loader and the list area again before fetching; onScuess or onFaile
        // dismisses the loader.
        retry.setOnClickListener(v -> {
            showLoading();
            netLin.setVisibility(View.GONE);
            scroll.setVisibility(View.VISIBLE);
            getData();
        });
    }

    @Override
    protected void initD() {
        presenter = new NewAuditionPresenter(this);
        getData();
    }

    /** The page's title and the two lines of its empty state. */
    protected String[] texts() {
        // Index 0 is the toolbar title, 1 and 2 are the empty-state lines given to showPanel.
        return new String[]{"全部项目", "暂无项目", "购买课程后可在这里切换项目"};
    }

    protected void getData() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        presenter.inprojList(header);
    }

    @Override
    public void onScuess(Object object) {
        // The loader is dismissed before the type check, so an unexpected reply type does not
        // leave it spinning.
        dismissLoading();
        if (!(object instanceof NewCourseProlistBean)) return;
        NewCourseProlistBean bean = (NewCourseProlistBean) object;
        if (bean.getErr() != 0 || bean.getData() == null) {
            ToastUtil.showText(this, bean.getMsg());
            return;
        }
        // Clears rows from an earlier load so a retry does not show the list twice.
        projectList.removeAllViews();
        // With no projects, retry is hidden because reloading would give the same empty list.
        if (bean.getData().isEmpty()) {
            showPanel(R.mipmap.nodata_gray_wuti, texts()[1], texts()[2]);
            retry.setVisibility(View.GONE);
            return;
        }
        // The current project is read once per load and compared with each row by id.
        NewLoginBean.DataBean.PListBean current = NewCourseTabFragment.currentProject(this);
        for (NewCourseProlistBean.DataBean p : bean.getData()) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_new_student_all_project, projectList, false);
            ((TextView) row.findViewById(R.id.item_project_name)).setText(p.getName());
            bindRow(row, p, current);
            projectList.addView(row);
        }
    }

    /** Marks the current project; a tap on a row chooses it. */
    protected void bindRow(View row, NewCourseProlistBean.DataBean p, NewLoginBean.DataBean.PListBean current) {
        ((TextView) row.findViewById(R.id.item_project_state)).setText(current != null && current.getId() == p.getId() ? "当前项目" : "");
        // Only this version makes rows tappable; the bought-projects override sets no listener.
        row.setOnClickListener(v -> choose(p));
    }

    private void choose(NewCourseProlistBean.DataBean p) {
        // Only id and name are copied into a new PListBean.
        NewLoginBean.DataBean.PListBean chosen = new NewLoginBean.DataBean.PListBean();
        chosen.setId(p.getId());
        chosen.setName(p.getName());
        // Stored as a JSON list with one element, which replaces whatever was saved under
        // Constants.trial before.
        SharedPreferencesUtil.getInstance(this).putSP(Constants.trial, GsonUtil.toJsonStr(Collections.singletonList(chosen)));
        finish();
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        showLoadFail();
        // Hides the list area so the failure panel is shown instead.
        scroll.setVisibility(View.GONE);
    }
}
