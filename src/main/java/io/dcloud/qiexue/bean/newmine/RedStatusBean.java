/*
 * Gson bean for the answer of GET /blem/qstatus (unread answers marker; data must be
 * present).
 * Shape kept to the common err/msg envelope; the screen that reads it adds its fields.
 */
package io.dcloud.qiexue.bean.newmine;

public class RedStatusBean {
    private int err;
    private String msg;
    private int data;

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

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
