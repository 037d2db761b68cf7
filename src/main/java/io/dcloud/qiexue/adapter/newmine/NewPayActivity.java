/*
 * Payment of one order (extras orderid, price): Alipay or WeChat pay. The server hands out the
 * payment payload; no payment app can take it here, so the order stays unpaid and the screen
 * never reports a payment (result 100) to the order list.
 */
package io.dcloud.qiexue.adapter.newmine;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.bean.PayBean;
import io.dcloud.qiexue.bean.WXPayBean;
import io.dcloud.qiexue.presenter.Contract;
import io.dcloud.qiexue.presenter.MyPresenter.OrderDetailPresenter;
import io.dcloud.qiexue.util.NetUtil;
import io.dcloud.qiexue.util.SharedPreferencesUtil;
import io.dcloud.qiexue.util.ToastUtil;

/**
 * Implements Contract.BaseView so OrderDetailPresenter can report back through onScuess and
 * onFaile. BaseActivity runs initV before initD, so the submit button exists before the presenter
 * is created, and pay() relies on both having run.
 */
public class NewPayActivity extends BaseActivity implements Contract.BaseView {
    private OrderDetailPresenter presenter;
    private RadioButton alipay;
    /**
     * Set from the "orderid" extra in initD and sent as order_id on each pay request.
     */
    private String orderid;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_new_pay;
    }

    @Override
    protected void initV() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("支付订单");
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        alipay = findViewById(R.id.pay_alipay);
        findViewById(R.id.pay_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    @Override
    protected void initD() {
        orderid = getIntent().getStringExtra("orderid");
        ((TextView) findViewById(R.id.pay_price)).setText("¥" + getIntent().getStringExtra("price"));
        presenter = new OrderDetailPresenter(this);
    }

    private void pay() {
        // The token stored under "token" goes into the Authorization header unchanged.
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderid);
        showLoading();
        // The Alipay radio decides the route: when it is checked the request goes to
        // presenter.pay, and in every other case it goes to WXpay.
        if (alipay.isChecked()) {
            presenter.pay(header, map);
        } else {
            presenter.WXpay(header, map);
        }
    }

    @Override
    public void onScuess(Object object) {
        // The loading dialog is dismissed before the type check, so even a reply of an unexpected
        // type hides it.
        dismissLoading();
        String payload = null;
        int err;
        String msg;
        // Both reply types share the err/msg envelope but carry the payload in different fields:
        // order_info for Alipay and prepayid for WeChat. A null data block leaves the payload
        // null.
        if (object instanceof PayBean) {
            PayBean bean = (PayBean) object;
            err = bean.getErr();
            msg = bean.getMsg();
            if (bean.getData() != null) payload = bean.getData().getOrder_info();
        } else if (object instanceof WXPayBean) {
            WXPayBean bean = (WXPayBean) object;
            err = bean.getErr();
            msg = bean.getMsg();
            if (bean.getData() != null) payload = bean.getData().getPrepayid();
        } else {
            // Any other object type is ignored without a message.
            return;
        }
        // A non-zero err, or an empty or null payload, shows the server's msg. For example, err 0
        // with data null gives payload null, so msg is shown.
        if (err != 0 || TextUtils.isEmpty(payload)) {
            ToastUtil.showText(this, msg);
            return;
        }
        // The payload would go to the payment app, which is not available: nothing is paid.
        ToastUtil.showText(this, "未检测到支付应用，无法完成支付");
    }

    @Override
    public void onFaile(String object) {
        dismissLoading();
        // The network check only picks which failure text to show. The request is not retried.
        ToastUtil.showText(this, NetUtil.isNetworkAvailable(this) ? "数据加载失败" : "您的网络好像出现了点问题");
    }
}
