/*
 * Base of every screen: onCreate sets getActivityLayout(), binds the ButterKnife fields, then runs
 * initV() and initD(). It offers a loading dialog, goTo for a plain start, startLogin, which
 * presenters call when the server says the login has expired, and the shared error / empty panel
 * (layout_net_error) for the screens that include it.
 */
package io.dcloud.qiexue.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.dcloud.qiexue.R;
import io.dcloud.qiexue.activity.newlogin.NewLoginActivity;
import io.dcloud.qiexue.util.NetUtil;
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

    /**
     * Shows the shared panel: an error with its second line and retry button when second is given,
     * else an empty state with the first line only.
     */
    protected void showPanel(int img, String first, String second) {
        findViewById(R.id.img_net).setBackgroundResource(img);
        ((TextView) findViewById(R.id.text_one)).setText(first);
        TextView textTwo = findViewById(R.id.text_two);
        textTwo.setText(second);
        textTwo.setVisibility(second == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.retry).setVisibility(second == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.net_lin).setVisibility(View.VISIBLE);
    }

    /**
     * The panel for a failed load: the network is down, or the load itself failed.
     */
    protected void showLoadFail() {
        if (!NetUtil.isNetworkAvailable(this)) {
            showPanel(R.mipmap.net_error, "您的网络好像出现了点问题", "点击按钮再试一下吧!");
        } else {
            showPanel(R.mipmap.load_fail, "数据加载失败", "请点击重试");
        }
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
