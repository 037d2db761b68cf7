/*
 * Gson bean for the answer of GET /newtopic/t_clist (collected questions; data must be
 * present).
 * Shape kept to the common err/msg envelope; the screen that reads it adds its fields.
 */
package io.dcloud.qiexue.bean.newtopic;

import java.util.List;

public class NewCollBankBean {
    private int err;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** A collected question; its fields come with the screen that shows it. */
    public static class DataBean {
    }
}
