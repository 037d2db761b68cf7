/*
 * The launcher. It asks for the newest version (a newer one is announced in a toast) and checks
 * the stored login with /person/stu_info, then opens the login screen when there is no token or
 * the login has expired (startLogin), else the home screen, and closes itself.
 */
package io.dcloud.qiexue;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.qiexue.activity.home.HomeActivity;
import io.dcloud.qiexue.activity.newlogin.NewLoginActivity;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.NewLoginBean;
import io.dcloud.qiexue.bean.newmine.UpdateBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.MainPresenter.MainFragmentPresenter;
import io.dcloud.qiexue.presenter.NewLoginPresenter.NewLoginPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

public class MainActivity extends BaseActivity implements Contract.BaseView {
    @Override
    public int getActivityLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initV() {
    }

    @Override
    protected void initD() {
        new MainFragmentPresenter(this).update();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
        String token = sp.getSP("token");
        if (TextUtils.isEmpty(token)) {
            goTo(NewLoginActivity.class);
            finish();
            return;
        }
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", token);
        Map<String, Object> params = new HashMap<>();
        params.put("stu_id", sp.getSP("stu_id"));
        new NewLoginPresenter(this).stuInfo(header, params);
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof UpdateBean) {
            UpdateBean.InfoBean info = ((UpdateBean) object).getInfo();
            if (info != null && info.getVer_code() > versionCode()) {
                ToastUtil.showText(getApplicationContext(), "发现新版本 " + info.getVer_name() + "\n" + info.getContent());
            }
        } else if (object instanceof NewLoginBean) {
            NewLoginBean bean = (NewLoginBean) object;
            if (bean.getErr() == 0 && bean.getData() != null) {
                NewLoginActivity.saveLogin(this, bean.getData());
                goTo(HomeActivity.class);
            } else {
                goTo(NewLoginActivity.class);
            }
            finish();
        }
    }

    @Override
    public void onFaile(String object) {
        // The login could not be checked (no network): keep it and go on.
        goTo(HomeActivity.class);
        finish();
    }

    private int versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
