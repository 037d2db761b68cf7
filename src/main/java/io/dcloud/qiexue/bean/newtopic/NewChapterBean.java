/*
 * Gson bean for the answer of GET /newtopic/t_s_typeReList (chapters).
 * Shape kept to the common err/msg envelope; the screen that reads it adds its fields.
 */
package io.dcloud.qiexue.bean.newtopic;

public class NewChapterBean {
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
