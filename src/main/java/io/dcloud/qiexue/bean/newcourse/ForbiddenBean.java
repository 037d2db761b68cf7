/*
 * Gson bean for GET /newclass/enable: err 0 lets the lesson play, 1 or 2 refuse it
 * with msg.
 */
package io.dcloud.qiexue.bean.newcourse;

public class ForbiddenBean {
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
