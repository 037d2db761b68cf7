/*
 * Base of every screen: onCreate sets getActivityLayout(), binds the ButterKnife fields, then runs
 * initV() and initD(). It offers a loading dialog, goTo for a plain start and startLogin, which
 * presenters call when the server says the login has expired.
 */
package io.dcloud.qiexue.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.dcloud.qiexue.activity.newlogin.NewLoginActivity;
import io.dcloud.qiexue.util.ToastUtil;

public abstract class BaseActivity extends FragmentActivity {
    private Unbinder unbinder;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayout());
        unbinder = ButterKnife.bind(this);
        initV();
        initD();
    }

    public abstract int getActivityLayout();

    protected abstract void initV();

    protected abstract void initD();

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中...");
        }
        if (!isFinishing() && !loading.isShowing()) {
            loading.show();
        }
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void goTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Shows msg and sends the user to the login screen.
     */
    public void startLogin(Activity activity, String msg) {
        toLogin(activity != null ? activity : this, msg);
    }

    static void toLogin(Activity activity, String msg) {
        ToastUtil.showText(activity, msg);
        Intent intent = new Intent(activity, NewLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
