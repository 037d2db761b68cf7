/*
 * Forgot password. "Get code" checks that the phone is registered (/loginnew/ck_phone) and sends
 * the SMS code (/login/sms, whose success this screen is not told of); submit sets the new
 * password with the code (/loginnew/forget_pass) and goes back to the login screen.
 */
package io.dcloud.qiexue.activity.newlogin;

import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newcourse.HasRegistBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewLoginPresenter.NewLoginPresenter;
import io.dcloud.qiexue.util.ToastUtil;

/**
 * The code request and the submit use the same presenter, and their answers are told apart only by
 * bean type.
 */
public class NewPwsForgetActivity extends BaseActivity implements Contract.BaseView {
    private EditText phone;
    private EditText code;
    private EditText password;
    private TextView getCode;
    private NewLoginPresenter newLoginPresenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_pws_forget;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("忘记密码");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        phone = findViewById(R.id.forget_phone);
        code = findViewById(R.id.forget_code);
        password = findViewById(R.id.forget_password);
        getCode = findViewById(R.id.forget_get_code);
    }

    @Override
    protected void initD() {
        newLoginPresenter = new NewLoginPresenter(this);
        // No loading indicator is shown for the code request, so the HasRegistBean branch does not
        // dismiss one.
        getCode.setOnClickListener(v -> newLoginPresenter.isRegist(phoneMap()));
        findViewById(R.id.forget_submit).setOnClickListener(v -> {
            // The indicator shown here is dismissed when the RegistBean answer arrives or in
            // onFaile.
            showLoading();
            Map<String, Object> map = phoneMap();
            map.put("code", code.getText().toString().trim());
            // The phone and the code are trimmed but the password is not, so leading or trailing
            // spaces stay part of it.
            map.put("password", password.getText().toString());
            newLoginPresenter.forgetPws(map);
        });
    }

    /**
     * A new map is built on each call, so the code and password added at submit never go with the
     * code request.
     */
    private Map<String, Object> phoneMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone.getText().toString().trim());
        return map;
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof HasRegistBean) {
            HasRegistBean bean = (HasRegistBean) object;
            // Data 1 means the phone is registered; only then is the SMS asked for. The label
            // changes at once, and the button stays clickable.
            if (bean.getData() == 1) {
                newLoginPresenter.getVerf(phoneMap());
                getCode.setText("验证码已发送");
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
        } else if (object instanceof RegistBean) {
            dismissLoading();
            RegistBean bean = (RegistBean) object;
            // The server's message shows either way; only err 0 closes the screen, which returns
            // to the login screen beneath.
            ToastUtil.showText(this, bean.getMsg());
            if (bean.getErr() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onFaile(String object) {
        // No failure panel exists here, so this one message covers the code request and the submit
        // alike.
        dismissLoading();
        ToastUtil.showText(this, "网络异常，请稍后再试");
    }
}
