/*
 * Gson bean for the answer of GET /person/f_list (feedback sent).
 * Shape kept to the common err/msg envelope; the screen that reads it adds its fields.
 */
package io.dcloud.qiexue.bean.newmine;

public class NewFeedListBean {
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
