/*
 * My collected questions of the "sid" extra's subject, else of the one being practised
 * (SharedPreferences "new_sid"), from /newtopic/t_clist, listed by NewDoCollAdapter; the shared
 * panel shows an error with retry, or the empty state. NewWrongActivity extends it for the wrong
 * questions.
 */
package io.dcloud.qiexue.activity.newdoexeces;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.adapter.newtopic.NewDoCollAdapter;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.newtopic.NewCollBankBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.NewQuestionPresenter.NewBankCollPresenter;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses swap the adapter, the request and the result type through initD, load and onScuess,
 * and keep the retry panel, header, params and showRows; for that reason these fields are
 * protected.
 */
public class NewDoCollActivity extends BaseActivity implements Contract.BaseView {
    protected TextView toolbarTitle;
    private LinearLayout netLin;
    protected RecyclerView bankList;
    /** The list's adapter; the presenter's result is handed on to it. */
    protected Contract.BaseView adapter;
    protected NewBankCollPresenter presenter;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_all_project;
    }

    @Override
    protected void initV() {
        toolbarTitle = findViewById(R.id.toolbar_title);
        bankList = findViewById(R.id.bank_list);
        netLin = findViewById(R.id.net_lin);
        toolbarTitle.setText("我的收藏");
        bankList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        // The panel is hidden before reloading so that a new failure can show it again. The
        // overridable load is called, so in NewWrongActivity a retry goes to that class's own
        // request.
        findViewById(R.id.retry).setOnClickListener(v -> {
            netLin.setVisibility(View.GONE);
            load();
        });
    }

    @Override
    protected void initD() {
        // The same object is both the RecyclerView's adapter and the Contract.BaseView that gets
        // results. It must be assigned before load, because showRows and onFaile call it.
        NewDoCollAdapter collAdapter = new NewDoCollAdapter(this);
        bankList.setAdapter(collAdapter);
        adapter = collAdapter;
        presenter = new NewBankCollPresenter(this);
        load();
    }

    protected void load() {
        // Each showLoading here is matched by dismissLoading in showRows or in onFaile.
        showLoading();
        presenter.getData(header(), params());
    }

    protected Map<String, Object> header() {
        Map<String, Object> header = new HashMap<>();
        // The header is rebuilt on every request, so it always carries the token stored at that
        // moment.
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return header;
    }

    protected Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        String sid = getIntent().getStringExtra("sid");
        // The intent extra wins over the stored subject. For example, an extra sid "12" is sent
        // even when new_sid holds "7"; the stored value is used only when the extra is absent.
        params.put("sid", sid != null ? sid : SharedPreferencesUtil.getInstance(this).getSP("new_sid"));
        return params;
    }

    @Override
    protected void onDestroy() {
        // The presenter is assigned in initD, both here and in NewWrongActivity, before it is
        // stopped here.
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof NewCollBankBean) {
            NewCollBankBean bean = (NewCollBankBean) object;
            // The row count is taken here so that showRows can choose between the list and the
            // empty state.
            showRows(bean.getErr(), bean.getMsg(), bean.getData().getList().size(), object, "暂时没有收藏的题目");
        }
    }

    /** err 0 with rows: the adapter takes the bean; no rows: the empty state; else the server's msg. */
    protected void showRows(int err, String msg, int size, Object bean, String empty) {
        // The loading indicator is dismissed first, so it also goes away when the server reports
        // an error.
        dismissLoading();
        if (err != 0) {
            // On an error the adapter and the panel are left as they were.
            ToastUtil.showText(this, msg);
            return;
        }
        // The bean is passed to the adapter even when it has zero rows, and this happens before
        // the panel is decided.
        adapter.onScuess(bean);
        if (size == 0) {
            showPanel(R.mipmap.nodata_gray_wuti, empty, null);
        } else {
            // This hides a panel left over from an earlier failure or empty result.
            netLin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        // The adapter hears of the failure too; then the shared failure panel offers a retry.
        adapter.onFaile(object);
        showLoadFail();
    }
}
