/*
 * Gson bean for the answer of GET /ver/android (app version check; info must be present).
 * Shape kept to the common err/msg envelope; the screen that reads it adds its fields.
 */
package io.dcloud.qiexue.bean.newmine;

public class UpdateBean {
    private int err;
    private String msg;
    private String info;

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
