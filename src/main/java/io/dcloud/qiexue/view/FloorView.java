package io.dcloud.qiexue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.dcloud.qiexue.presenter.Contract;

public class FloorView extends LinearLayout implements Contract.BaseView {
    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScuess(Object object) {
    }

    @Override
    public void onFaile(String object) {
    }
}
