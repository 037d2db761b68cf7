/*
 * Generic result bean: err (0 = success) and msg, for the many calls that
 * return nothing else.
 */
package io.dcloud.qiexue.bean.newbean;

public class RegistBean {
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
