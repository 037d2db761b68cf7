/*
 * Gson bean for the answer of GET /newclass/est_add (consecutive study days).
 * data.trial is 1 once the trial is recorded.
 */
package io.dcloud.qiexue.bean.newcourse;

public class EstAddBean {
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
        private int trial;

        public int getTrial() {
            return trial;
        }

        public void setTrial(int trial) {
            this.trial = trial;
        }
    }
}
