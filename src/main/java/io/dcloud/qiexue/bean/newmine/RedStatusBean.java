/*
 * Gson bean for the answer of GET /blem/qstatus (unread answers marker; data must be
 * present).
 * The envelope err/msg, with data as the screen reads it.
 */
package io.dcloud.qiexue.bean.newmine;

public class RedStatusBean {
    private int err;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int red;

        public int getRed() {
            return red;
        }

        public void setRed(int red) {
            this.red = red;
        }
    }
}
