package io.dcloud.qiexue.activity.newdoexeces;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.presenter.Contract;

public class NewDoCollActivity extends BaseActivity implements Contract.BaseView {
    @Override
    public int getActivityLayout() {
        return R.layout.layout_blank;
    }

    @Override
    protected void initV() {
    }

    @Override
    protected void initD() {
    }

    @Override
    public void onScuess(Object object) {
    }

    @Override
    public void onFaile(String object) {
    }
}
