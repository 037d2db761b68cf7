/*
 * Confirms the QR login of another device: the "code" extra from CaptureActivity goes to
 * /person/qr_login_cfmd. Cancel just closes the screen.
 */
package io.dcloud.qiexue.activity.zxing.activity;

import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewMinePresenter.NewScanPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a pending code login when the sure button is pressed: it sends the "code" extra with
 * the stored token as the Authorization header through NewScanPresenter.getScanLogin. It shows
 * loading until the presenter calls onScuess or onFaile, and closes the screen only on a zero err.
 */
public class ScannerSureActivity extends BaseActivity implements Contract.BaseView {
    private NewScanPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_scanner_sure;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("扫码登录");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void initD() {
        presenter = new NewScanPresenter(this);
        findViewById(R.id.sure).setOnClickListener(v -> {
            Map<String, Object> header = new HashMap<>();
            header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
            Map<String, Object> query = new HashMap<>();
            // The extra is read at each press; an intent without "code" sends null as the value.
            query.put("code", getIntent().getStringExtra("code"));
            showLoading();
            presenter.getScanLogin(header, query);
        });
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            // The server message is shown whether err is zero or not, and the screen stays open on
            // an error so the user can press sure again.
            ToastUtil.showText(this, bean.getMsg());
            if (bean.getErr() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        // Every failure shows the same network text, whatever reason string arrives.
        ToastUtil.showText(this, "网络不可用,请检查网络");
    }
}
