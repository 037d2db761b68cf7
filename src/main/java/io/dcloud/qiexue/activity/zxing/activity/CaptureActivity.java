/*
 * QR login scan. The camera is a device, so this screen takes the scanned text as it arrives: in
 * the field "result", filled from the intent extra "result" when a scanner hands it over. Submit
 * reports the code (/loginnew/qr_login_scan) and then opens ScannerSureActivity with it.
 */
package io.dcloud.qiexue.activity.zxing.activity;

import android.content.Intent;
import android.widget.EditText;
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

public class CaptureActivity extends BaseActivity implements Contract.BaseView {
    private EditText result;
    private NewScanPresenter presenter;
    private String code;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("扫一扫");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        result = findViewById(R.id.result);
    }

    @Override
    protected void initD() {
        presenter = new NewScanPresenter(this);
        if (getIntent().getStringExtra("result") != null) {
            result.setText(getIntent().getStringExtra("result"));
        }
        findViewById(R.id.submit).setOnClickListener(v -> {
            code = result.getText().toString().trim();
            // The Auth map goes first: it is the header slot (see the presenter).
            Map<String, Object> header = new HashMap<>();
            header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
            Map<String, Object> query = new HashMap<>();
            query.put("code", code);
            showLoading();
            presenter.getScan(header, query);
        });
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            if (bean.getErr() == 0) {
                Intent intent = new Intent(this, ScannerSureActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        ToastUtil.showText(this, "网络不可用,请检查网络");
    }
}
