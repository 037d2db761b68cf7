/*
 * Change password for the stored phone. "Get code" sends the SMS code (/login/sms; this screen is
 * told of neither its success nor its failure, so the button only says it was sent); submit sets
 * the new password with the code (/loginnew/forget_pass) and closes the screen.
 */
package io.dcloud.qiexue.activity.newmy;

import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewLoginPresenter.NewLoginPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

/**
 * Resets the password for the phone stored in preferences, using two independent requests through
 * NewLoginPresenter. The phone is read once in initD and shared by both button handlers. Only
 * submit shows loading, and only a RegistBean answer in onScuess dismisses it on success.
 */
public class NewUpdatePwsActivity extends BaseActivity implements Contract.BaseView {
    private String phone;
    private EditText code;
    private EditText password;
    private NewLoginPresenter newLoginPresenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_update_pws;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("修改密码");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        code = findViewById(R.id.update_code);
        password = findViewById(R.id.update_password);
    }

    @Override
    protected void initD() {
        phone = SharedPreferencesUtil.getInstance(this).getSP("phone");
        ((TextView) findViewById(R.id.update_phone)).setText("手机号：" + phone);
        newLoginPresenter = new NewLoginPresenter(this);
        TextView getCode = findViewById(R.id.update_get_code);
        getCode.setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            newLoginPresenter.getVerf(map);
            // The label changes as soon as the request is sent; the button stays clickable, so
            // another tap sends another code request.
            getCode.setText("验证码已发送");
        });
        findViewById(R.id.update_submit).setOnClickListener(v -> {
            showLoading();
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code.getText().toString().trim());
            // The code is trimmed, but the password is sent as typed, so leading or trailing
            // spaces stay part of it.
            map.put("password", password.getText().toString());
            newLoginPresenter.forgetPws(map);
        });
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof RegistBean) {
            dismissLoading();
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(this, bean.getMsg());
            // Only a zero err closes the screen; otherwise the toast is the only feedback and both
            // fields keep their input.
            if (bean.getErr() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        ToastUtil.showText(this, "网络异常，请稍后再试");
    }
}
