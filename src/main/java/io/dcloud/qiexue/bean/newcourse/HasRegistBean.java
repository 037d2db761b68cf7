/*
 * Gson bean for the answer of GET /loginnew/ck_phone (is the phone registered).
 * data is 1 when the phone is registered, 0 when not.
 */
package io.dcloud.qiexue.bean.newcourse;

public class HasRegistBean {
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
}
