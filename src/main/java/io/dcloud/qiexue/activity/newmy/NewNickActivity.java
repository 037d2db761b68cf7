/*
 * Nickname editor: saves the nickname through /blem/u_set and hands it back to the caller.
 */
package io.dcloud.qiexue.activity.newmy;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.MyPresenter.MyPersonalPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the trimmed nickname to MyPersonalPresenter.setProfile. On a zero err it returns the
 * nickname in a RESULT_OK intent under "nickname". Only a caller that started this screen for a
 * result can read that value. onFaile and non-zero errors only toast and leave the screen open for
 * another try.
 */
public class NewNickActivity extends BaseActivity implements Contract.BaseView {
    private EditText editNick;
    private MyPersonalPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_nick;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("修改昵称");
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        editNick = findViewById(R.id.edit_nick);
    }

    @Override
    protected void initD() {
        presenter = new MyPersonalPresenter(this);
        findViewById(R.id.save).setOnClickListener(v -> {
            Map<String, Object> form = new HashMap<>();
            // The text is trimmed here and trimmed again in onScuess, so the request and the
            // returned result read the field the same way.
            form.put("nickname", editNick.getText().toString().trim());
            // setProfile() sends its second map as the headers.
            Map<String, Object> header = new HashMap<>();
            header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
            showLoading();
            presenter.setProfile(form, header);
        });
    }

    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(this, bean.getMsg());
            if (bean.getErr() == 0) {
                // The result carries the field's own text rather than anything from the server
                // response.
                setResult(RESULT_OK, new Intent().putExtra("nickname", editNick.getText().toString().trim()));
                finish();
            }
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        ToastUtil.showText(this, "网络不可用,请检查网络");
    }
}
