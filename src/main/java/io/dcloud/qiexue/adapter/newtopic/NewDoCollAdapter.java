package io.dcloud.qiexue.adapter.newtopic;

import io.dcloud.qiexue.presenter.Contract;

public class NewDoCollAdapter implements Contract.BaseView {
    @Override
    public void onScuess(Object object) {
    }

    @Override
    public void onFaile(String object) {
    }
}
