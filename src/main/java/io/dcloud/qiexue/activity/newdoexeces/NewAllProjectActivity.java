/*
 * All question-bank projects (/newtopic/t_first) with their subjects. Tapping a subject makes it
 * the one being practised (SharedPreferences "new_sid"), asks /newtopic/t_do_continue for it,
 * shows where practice starts or continues and returns to the question-bank tab. NewHaveBuyActivity
 * extends it and keeps only the bought projects.
 */
package io.dcloud.qiexue.activity.newdoexeces;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.adapter.newtopic.NewSubjectAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newtopic.CountinueBean;
import io.dcloud.qiexue.bean.newtopic.NewProjectBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewQuestionPresenter.NewBankQuestionPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles two reply types on one presenter: the project list first, then the continue-point after
 * a subject is tapped.
 */
public class NewAllProjectActivity extends BaseActivity implements Contract.BaseView {
    /**
     * Protected and read again in onScuess, so the empty-state message follows whatever title is
     * set.
     */
    protected TextView toolbarTitle;
    private RecyclerView bankList;
    private LinearLayout netLin;
    private NewBankQuestionPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_all_project;
    }

    @Override
    protected void initV() {
        toolbarTitle = findViewById(R.id.toolbar_title);
        bankList = findViewById(R.id.bank_list);
        netLin = findViewById(R.id.net_lin);
        toolbarTitle.setText("全部题库");
        bankList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        findViewById(R.id.retry).setOnClickListener(v -> {
            netLin.setVisibility(View.GONE);
            load();
        });
    }

    @Override
    protected void initD() {
        // Goes through createPresenter so a subclass can supply a presenter bound to its own type.
        presenter = createPresenter();
        load();
    }

    /** The presenter delivers to the constructor's screen type, so each screen builds its own. */
    protected NewBankQuestionPresenter createPresenter() {
        return new NewBankQuestionPresenter(this);
    }

    /** The projects this screen lists. */
    protected List<NewProjectBean.DataBean.TprojListBean> shown(List<NewProjectBean.DataBean.TprojListBean> all) {
        // By default every project is shown; a subclass can filter the list.
        return all;
    }

    private void load() {
        showLoading();
        presenter.getFirst(auth());
    }

    private Map<String, Object> auth() {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return map;
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (object instanceof NewProjectBean) {
            NewProjectBean bean = (NewProjectBean) object;
            if (bean.getErr() != 0 || bean.getData() == null) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            List<NewProjectBean.DataBean.TprojListBean> list = bean.getData().getTproj_list();
            // A null project list becomes an empty one before shown(), so shown() never gets null.
            list = shown(list == null ? new ArrayList<>() : list);
            if (list.isEmpty()) {
                // The message is built from the current title: with 全部题库 it reads 暂无全部题库.
                showPanel(R.mipmap.nodata_gray_wuti, "暂无" + toolbarTitle.getText(), null);
                return;
            }
            netLin.setVisibility(View.GONE);
            NewSubjectAdapter adapter = new NewSubjectAdapter(list, this);
            adapter.setOnSubjectClickListener((project, subject) -> {
                // The subject is saved as new_sid before the request is sent, so it stays chosen
                // even if the continue request fails.
                SharedPreferencesUtil.getInstance(this).putSP("new_sid", String.valueOf(subject.getSid()));
                Map<String, Object> params = new HashMap<>();
                params.put("sid", subject.getSid());
                showLoading();
                // The reply comes back through the same presenter as a CountinueBean and is
                // handled by the else branch below.
                presenter.getcontinue(auth(), params);
            });
            bankList.setAdapter(adapter);
        } else if (object instanceof CountinueBean) {
            CountinueBean bean = (CountinueBean) object;
            if (bean.getErr() != 0 || bean.getData() == null) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            CountinueBean.DataBean data = bean.getData();
            // An n_id of 0 means no earlier progress and shows 开始做题; any other value shows 继续做题
            // with n_name.
            ToastUtil.showText(this, data.getN_id() == 0 ? "开始做题" : "继续做题：" + data.getN_name());
            // Closes the page once the start or continue point is shown.
            finish();
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        // Used for both requests, so a failed continue request also brings up the failure panel.
        showLoadFail();
    }
}
