/*
 * Registration, opened from the project choice with the extras pid and pname. "Get code" checks
 * that the phone is not yet registered (/loginnew/ck_phone) and sends the SMS code (/login/sms);
 * submit sets the password with the code and the chosen project (/loginnew/forget_pass, which
 * creates the account), then logs in (/loginnew/login), stores the login and opens the home screen.
 * getVerf and forgetPws both answer with a RegistBean, so step says which one is pending.
 */
package io.dcloud.qiexue.activity.newlogin;

import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newcourse.HasRegistBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewLoginPresenter.NewLoginPresenter;
import io.dcloud.qiexue.util.ToastUtil;

/**
 * The flow runs in order: the code request, then the password with the code, then the login. Each
 * answer arrives in onScuess, and step separates the two RegistBean answers.
 */
public class NewRegistActivity extends BaseActivity implements Contract.BaseView {
    /**
     * step holds one of these two values, or 0 when no RegistBean answer is expected.
     */
    private static final int STEP_SMS = 1;
    private static final int STEP_PASSWORD = 2;

    private EditText phone;
    private EditText code;
    private EditText password;
    private NewLoginPresenter newLoginPresenter;
    private int pid;
    private int step;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_regist;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("注册");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        phone = findViewById(R.id.regist_phone);
        code = findViewById(R.id.regist_code);
        password = findViewById(R.id.regist_password);
    }

    @Override
    protected void initD() {
        // A missing extra gives 0, and 0 is then sent as pid.
        pid = getIntent().getIntExtra("pid", 0);
        String pname = getIntent().getStringExtra("pname");
        ((TextView) findViewById(R.id.regist_pname)).setText("感兴趣的项目：" + (pname == null ? "" : pname));
        newLoginPresenter = new NewLoginPresenter(this);
        findViewById(R.id.regist_get_code).setOnClickListener(v -> {
            // No loading indicator is shown here, so the HasRegistBean branch never dismisses one.
            newLoginPresenter.isRegist(phoneMap());
        });
        findViewById(R.id.regist_submit).setOnClickListener(v -> {
            showLoading();
            // step is set before the request so that the RegistBean answer is taken as the
            // password step.
            step = STEP_PASSWORD;
            Map<String, Object> map = phoneMap();
            map.put("code", code.getText().toString().trim());
            map.put("password", password.getText().toString());
            // The chosen project is sent with the password, so the new account is tied to it.
            map.put("pid", pid);
            newLoginPresenter.forgetPws(map);
        });
    }

    private Map<String, Object> phoneMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone.getText().toString().trim());
        return map;
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof HasRegistBean) {
            // Data 1 means the phone is already registered. That is the opposite of the
            // forgot-password screen, which needs data 1.
            if (((HasRegistBean) object).getData() == 1) {
                ToastUtil.showText(this, "该手机号已注册，请直接登录");
            } else {
                // With step at STEP_SMS, the SMS answer only shows its message.
                step = STEP_SMS;
                newLoginPresenter.getVerf(phoneMap());
            }
        } else if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            // Only a successful password step goes on to log in, with the same phone and password.
            // Every other RegistBean ends the loading and shows the server's message.
            if (step == STEP_PASSWORD && bean.getErr() == 0) {
                Map<String, Object> map = phoneMap();
                map.put("password", password.getText().toString());
                newLoginPresenter.login(map);
            } else {
                dismissLoading();
                ToastUtil.showText(this, bean.getMsg());
            }
            // After any RegistBean no answer is pending, so a later one falls into the message
            // branch.
            step = 0;
        } else if (object instanceof NewLoginBean) {
            dismissLoading();
            NewLoginBean bean = (NewLoginBean) object;
            if (bean.getErr() != 0 || bean.getData() == null) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            // This stores the login just as the login screen does. Here the project choice is
            // skipped, because a project was already picked before registering.
            NewLoginActivity.saveLogin(this, bean.getData());
            goTo(HomeActivity.class);
            // The screen closes after the home screen is started.
            finish();
        }
    }

    @Override
    public void onFaile(String object) {
        // Any failure ends the loading and shows one generic message.
        dismissLoading();
        ToastUtil.showText(this, "网络异常，请稍后再试");
    }
}
