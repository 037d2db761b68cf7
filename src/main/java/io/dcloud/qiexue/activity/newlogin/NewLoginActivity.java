/*
 * The login screen, also where startLogin leads. A tap on login checks that the phone is
 * registered (/loginnew/ck_phone), then logs in (/loginnew/login); the token and the profile are
 * stored by saveLogin, and the user goes on to the home screen, or first to the project choice
 * when no project is liked yet. Links open the registration (after the project choice, type 2) and
 * the forgot-password screen.
 */
package io.dcloud.qiexue.activity.newlogin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newcourse.HasRegistBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewLoginPresenter.NewLoginPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

public class NewLoginActivity extends BaseActivity implements Contract.BaseView {
    private EditText phone;
    private EditText password;
    private NewLoginPresenter newLoginPresenter;

    /**
     * Stores the token and the profile of a login; like_list holds the liked projects as JSON.
     */
    public static void saveLogin(Context context, NewLoginBean.DataBean data) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        sp.putSP("token", data.getToken());
        sp.putSP("phone", data.getPhone());
        sp.putSP("stu_id", String.valueOf(data.getStu_id()));
        sp.putSP("is_stu", data.getIs_stu());
        sp.putSP("new_sid", data.getNew_sid());
        sp.putSP("like_list", new Gson().toJson(data.getP_list()));
    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("登录");
        findViewById(R.id.im_back).setVisibility(View.GONE);
        phone = findViewById(R.id.login_phone);
        password = findViewById(R.id.login_password);
    }

    @Override
    protected void initD() {
        newLoginPresenter = new NewLoginPresenter(this);
        findViewById(R.id.login_submit).setOnClickListener(v -> {
            showLoading();
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone.getText().toString().trim());
            newLoginPresenter.isRegist(map);
        });
        findViewById(R.id.login_regist).setOnClickListener(v -> {
            Intent intent = new Intent(this, NewInterestedActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        });
        findViewById(R.id.login_forget).setOnClickListener(v -> goTo(NewPwsForgetActivity.class));
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof HasRegistBean) {
            HasRegistBean bean = (HasRegistBean) object;
            if (bean.getData() == 1) {
                Map<String, Object> map = new HashMap<>();
                map.put("phone", phone.getText().toString().trim());
                map.put("password", password.getText().toString());
                newLoginPresenter.login(map);
            } else {
                dismissLoading();
                ToastUtil.showText(this, bean.getMsg());
            }
        } else if (object instanceof NewLoginBean) {
            dismissLoading();
            NewLoginBean bean = (NewLoginBean) object;
            if (bean.getErr() != 0 || bean.getData() == null) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            saveLogin(this, bean.getData());
            if (bean.getData().getP_list() == null || bean.getData().getP_list().isEmpty()) {
                Intent intent = new Intent(this, NewInterestedActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                goTo(HomeActivity.class);
            }
            finish();
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        ToastUtil.showText(this, "网络异常，请稍后再试");
    }
}
