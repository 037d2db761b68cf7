/*
 * Gson bean for the answer of GET /newtopic/t_do_continue (continue last practice).
 */
package io.dcloud.qiexue.bean.newtopic;

public class CountinueBean {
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

    /** The last unfinished paper; n_id 0 when there is none. */
    public static class DataBean {
        private int n_id;
        private String n_name;
        private int n_type;
        private int do_num;

        public int getN_id() {
            return n_id;
        }

        public String getN_name() {
            return n_name;
        }

        public int getN_type() {
            return n_type;
        }

        public int getDo_num() {
            return do_num;
        }
    }
}
