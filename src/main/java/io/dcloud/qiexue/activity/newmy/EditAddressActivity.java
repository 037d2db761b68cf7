/*
 * Address form. Without the "address" extra it adds an address (/person/add_address); with it
 * (a NewAddressListBean.DataBean from MyAddressActivity) it updates that address
 * (/person/update_address) or deletes it (/person/del_address). Closes when the server accepts.
 */
package io.dcloud.qiexue.activity.newmy;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newbean.RegistBean;
import io.dcloud.qiexue.bean.newmine.NewAddressListBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewMinePresenter.NewAddressPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The same form serves three requests: add, update and delete. All of them answer with a
 * RegistBean, so one handler closes the screen on success.
 */
public class EditAddressActivity extends BaseActivity implements Contract.BaseView {
    private EditText editName;
    private EditText editPhone;
    private EditText editArea;
    private EditText editAddress;
    private CheckBox checkDefault;
    private NewAddressPresenter presenter;
    /**
     * The address being edited; null when adding.
     */
    private NewAddressListBean.DataBean address;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initV() {
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        editName = findViewById(R.id.edit_name);
        editPhone = findViewById(R.id.edit_phone);
        editArea = findViewById(R.id.edit_area);
        editAddress = findViewById(R.id.edit_address);
        checkDefault = findViewById(R.id.check_default);
    }

    @Override
    protected void initD() {
        presenter = new NewAddressPresenter(this);
        // A missing extra gives null, which puts the form in adding mode.
        address = (NewAddressListBean.DataBean) getIntent().getSerializableExtra("address");
        TextView title = findViewById(R.id.toolbar_title);
        if (address == null) {
            title.setText("新增地址");
        } else {
            title.setText("编辑地址");
            editName.setText(address.getName());
            editPhone.setText(address.getPhone());
            editArea.setText(address.getArea());
            editAddress.setText(address.getAddress());
            // The box is ticked only when is_default is 1; any other value leaves it unticked.
            checkDefault.setChecked(address.getIs_default() == 1);
            View delete = findViewById(R.id.delete);
            // The delete button is made visible only in editing mode.
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(v -> {
                Map<String, Object> query = new HashMap<>();
                // A delete sends just the id of the address being edited.
                query.put("id", address.getId());
                showLoading();
                presenter.deleteAddress(header(), query);
            });
        }
        // Adding and updating share the save handler.
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    /**
     * The header is built per request, so it carries the token stored at that moment.
     */
    private Map<String, Object> header() {
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return map;
    }

    private void save() {
        Map<String, Object> query = new HashMap<>();
        // The fields are trimmed but not checked, so an empty field is sent as an empty string.
        query.put("name", editName.getText().toString().trim());
        query.put("phone", editPhone.getText().toString().trim());
        query.put("area", editArea.getText().toString().trim());
        query.put("address", editAddress.getText().toString().trim());
        // The checkbox maps to 1 or 0, the same values read from is_default when editing.
        query.put("is_default", checkDefault.isChecked() ? 1 : 0);
        showLoading();
        if (address == null) {
            presenter.addAddress(header(), query);
        } else {
            // The id is sent only with an update; an add request carries none.
            query.put("id", address.getId());
            presenter.updateAddress(header(), query);
        }
    }

    @Override
    public void onScuess(Object object) {
        // The indicator is dismissed for all three kinds of request, whichever answered.
        dismissLoading();
        if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(this, bean.getMsg());
            // The server's message shows either way; only err 0 closes the form.
            if (bean.getErr() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        // The form stays open with its input, so the user can tap save or delete again.
        ToastUtil.showText(this, "网络不可用,请检查网络");
    }
}
