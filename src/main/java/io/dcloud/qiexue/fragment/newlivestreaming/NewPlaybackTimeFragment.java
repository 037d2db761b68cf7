package io.dcloud.qiexue.fragment.newlivestreaming;

import android.view.View;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseFragment;
import io.dcloud.qiexue.presenter.Contract;

public class NewPlaybackTimeFragment extends BaseFragment implements Contract.BaseView {
    @Override
    public int getFragmentLayout() {
        return R.layout.layout_blank;
    }

    @Override
    protected void initView(View view) {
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
