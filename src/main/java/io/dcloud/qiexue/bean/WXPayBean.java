/*
 * Gson bean for the answer of GET /order/appwxpay_order (WeChat pay parameters).
 * Shape kept to the common err/msg envelope; the screen that reads it adds its fields.
 */
package io.dcloud.qiexue.bean;

public class WXPayBean {
    private int err;
    private String msg;

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
