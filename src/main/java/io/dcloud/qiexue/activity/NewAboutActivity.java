/*
 * About screen: the installed version, and the update check (/ver/android). A newer release is
 * offered in a dialog whose button opens its download address; otherwise a toast says the app is
 * up to date.
 */
package io.dcloud.qiexue.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newmine.UpdateBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.MyPresenter.MyPersonalPresenter;
import io.dcloud.qiexue.util.ToastUtil;

/**
 * The installed version code is read in initV and kept in versionCode, so the update check
 * compares against it without another package lookup. The check runs only when check_update is
 * tapped, never on open.
 */
public class NewAboutActivity extends BaseActivity implements Contract.BaseView {
    private MyPersonalPresenter presenter;
    private TextView newVersion;
    /**
     * Installed version code. It stays 0 if the package lookup in initV fails, and then any server
     * ver_code above 0 counts as newer.
     */
    private int versionCode;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_about;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("关于我们");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        newVersion = findViewById(R.id.new_version);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            ((TextView) findViewById(R.id.version)).setText("当前版本 v" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initD() {
        presenter = new MyPersonalPresenter(this);
        findViewById(R.id.check_update).setOnClickListener(v -> {
            // The spinner shown here is dismissed in both onScuess and onFaile, so each reply,
            // good or bad, clears it.
            showLoading();
            presenter.update();
        });
    }

    @Override
    public void onScuess(Object object) {
        // Dismissed before the type check, so the spinner also goes away for a result of another
        // type.
        dismissLoading();
        if (object instanceof UpdateBean) {
            UpdateBean bean = (UpdateBean) object;
            UpdateBean.InfoBean info = bean.getInfo();
            // A non-zero err or a missing info shows the server's msg and leaves the new_version
            // label as it was.
            if (bean.getErr() != 0 || info == null) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            newVersion.setText("v" + info.getVer_name());
            // The comparison is strictly greater, so equal codes count as up to date. With
            // installed 12, a server ver_code of 13 opens the dialog and 12 shows the toast.
            if (info.getVer_code() > versionCode) {
                // The positive button hands down_url to ACTION_VIEW. The negative button has a
                // null listener, so it only closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("发现新版本 v" + info.getVer_name())
                        .setMessage(info.getContent())
                        .setPositiveButton("立即更新", (d, w) ->
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDown_url()))))
                        .setNegativeButton("以后再说", null)
                        .show();
            } else {
                ToastUtil.showText(this, "当前已是最新版本");
            }
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        ToastUtil.showText(this, "网络不可用,请检查网络");
    }
}
