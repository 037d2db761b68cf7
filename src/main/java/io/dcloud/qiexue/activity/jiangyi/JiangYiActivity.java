/*
 * The handout screen: the handout list of NewJiangYiActivity, plus deleting the listening
 * record last opened (its cord_id is kept in SP Constants.downloadingProId by the course lists)
 * through JiangYiPresenter.deletelisten (/class/r_del). The course list's "查看讲义" opens it.
 */
package io.dcloud.qiexue.activity.jiangyi;

import android.text.TextUtils;
import android.view.View;

import io.dcloud.qiexue.base.Constants;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.presenter.ProjectFragmentPresenter.JiangYiPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class JiangYiActivity extends NewJiangYiActivity {

    @Override
    protected void initV() {
        super.initV();
        String cordId = SharedPreferencesUtil.getInstance(this).getSP(Constants.downloadingProId);
        if (!TextUtils.isEmpty(cordId)) {
            toolbarRightTest.setText("删除听课记录");
            toolbarRightTest.setVisibility(View.VISIBLE);
            toolbarRightTest.setOnClickListener(v -> {
                Map<String, Object> params = new HashMap<>();
                params.put("id", cordId);
                presenter.deletelisten(params, header());
            });
        }
    }

    @Override
    protected JiangYiPresenter newPresenter() {
        return new JiangYiPresenter(this);
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(this, bean.getMsg());
            if (bean.getErr() == 0) {
                toolbarRightTest.setVisibility(View.GONE);
            }
            return;
        }
        super.onScuess(object);
    }
}
