/*
 * "Bought projects": the projects of /person/c_list, or an empty state when the student has bought
 * none.
 */
package io.dcloud.qiexue.activity.newcourse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newcourse.NewCourseProlistBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewCoursePresenter.NewAuditionPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class NewStuHaveBuyActivity extends BaseActivity implements Contract.BaseView {
    private LinearLayout projectList;
    private View scroll;
    private View netLin;
    private ImageView imgNet;
    private TextView textOne;
    private TextView textTwo;
    private TextView retry;
    private NewAuditionPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_stu_have_buy;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("已购项目");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        projectList = findViewById(R.id.project_list);
        scroll = findViewById(R.id.project_scroll);
        netLin = findViewById(R.id.net_lin);
        imgNet = findViewById(R.id.img_net);
        textOne = findViewById(R.id.text_one);
        textTwo = findViewById(R.id.text_two);
        retry = findViewById(R.id.retry);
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

    private void getData() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        presenter.inprojList(header);
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (!(object instanceof NewCourseProlistBean)) return;
        NewCourseProlistBean bean = (NewCourseProlistBean) object;
        if (bean.getErr() != 0 || bean.getData() == null) {
            ToastUtil.showText(this, bean.getMsg());
            return;
        }
        projectList.removeAllViews();
        if (bean.getData().isEmpty()) {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.nodata_gray_wuti));
            textOne.setText("暂无已购项目");
            textTwo.setText("购买的课程项目会显示在这里");
            retry.setVisibility(View.GONE);
            netLin.setVisibility(View.VISIBLE);
            return;
        }
        for (NewCourseProlistBean.DataBean p : bean.getData()) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_new_student_all_project, projectList, false);
            ((TextView) row.findViewById(R.id.item_project_name)).setText(p.getName());
            ((TextView) row.findViewById(R.id.item_project_state)).setText("已购买");
            projectList.addView(row);
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        if (!NetUtil.isNetworkAvailable(this)) {
            textOne.setText("您的网络好像出现了点问题");
            textTwo.setText("点击按钮再试一下吧!");
            imgNet.setBackground(getResources().getDrawable(R.mipmap.net_error));
        } else {
            imgNet.setBackground(getResources().getDrawable(R.mipmap.load_fail));
            textOne.setText("数据加载失败");
            textTwo.setText("请点击重试");
        }
        retry.setVisibility(View.VISIBLE);
        netLin.setVisibility(View.VISIBLE);
        scroll.setVisibility(View.GONE);
    }
}
