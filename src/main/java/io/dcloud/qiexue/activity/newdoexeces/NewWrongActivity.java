/*
 * Wrong questions of the subject being practised from /newtopic/t_elist, listed by NewWrongAdapter
 * with how often each was answered wrong; the rest works as in NewDoCollActivity.
 */
package io.dcloud.qiexue.activity.newdoexeces;

import io.dcloud.qiexue.adapter.newtopic.NewWrongAdapter;
import io.dcloud.qiexue.bean.newtopic.NewWrongBankBean;
import io.dcloud.qiexue.presenter.NewQuestionPresenter.NewBankCollPresenter;

public class NewWrongActivity extends NewDoCollActivity {
    @Override
    protected void initV() {
        super.initV();
        toolbarTitle.setText("错题本");
    }

    @Override
    protected void initD() {
        NewWrongAdapter wrongAdapter = new NewWrongAdapter(this);
        bankList.setAdapter(wrongAdapter);
        adapter = wrongAdapter;
        presenter = new NewBankCollPresenter(this);
        load();
    }

    @Override
    protected void load() {
        showLoading();
        presenter.getErrList(header(), params());
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof NewWrongBankBean) {
            NewWrongBankBean bean = (NewWrongBankBean) object;
            showRows(bean.getErr(), bean.getMsg(), bean.getData().getList().size(), object, "暂时没有错题");
        }
    }
}
