/*
 * The bought question banks: NewAllProjectActivity's list kept to the projects with is_buy 1.
 */
package io.dcloud.qiexue.activity.newdoexeces;

import io.dcloud.qiexue.bean.newtopic.NewProjectBean;
import io.dcloud.qiexue.presenter.NewQuestionPresenter.NewBankQuestionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the title, the presenter and the filter over the fetched projects differ from
 * NewAllProjectActivity.
 */
public class NewHaveBuyActivity extends NewAllProjectActivity {
    @Override
    protected void initV() {
        // super.initV runs first so that toolbarTitle is found before it is set.
        super.initV();
        toolbarTitle.setText("已购题库");
    }

    @Override
    protected NewBankQuestionPresenter createPresenter() {
        return new NewBankQuestionPresenter(this);
    }

    @Override
    protected List<NewProjectBean.DataBean.TprojListBean> shown(List<NewProjectBean.DataBean.TprojListBean> all) {
        // The order of the input is kept; any is_buy other than 1, such as 0, is dropped, and an
        // empty input gives an empty list.
        List<NewProjectBean.DataBean.TprojListBean> bought = new ArrayList<>();
        for (NewProjectBean.DataBean.TprojListBean p : all) {
            if (p.getIs_buy() == 1) {
                bought.add(p);
            }
        }
        return bought;
    }
}
