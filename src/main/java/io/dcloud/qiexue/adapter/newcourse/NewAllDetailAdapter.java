package io.dcloud.qiexue.adapter.newcourse;

import io.dcloud.qiexue.presenter.Contract;

public class NewAllDetailAdapter implements Contract.BaseView {
    @Override
    public void onScuess(Object object) {
    }

    @Override
    public void onFaile(String object) {
    }
}
