/*
 * Gson bean for the answer of GET /newtopic/t_type_num (paper introduction).
 */
package io.dcloud.qiexue.bean.newtopic;

/**
 * Exposes err and msg with full accessors and the paper data only through getData; DataBean has
 * getters alone, so its values arrive only through direct field filling such as Gson's reflection.
 */
public class IntroduceBean {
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

    /**
     * Null when the reply has no data object, so check it before reading its fields.
     */
    public DataBean getData() {
        return data;
    }

    /** A paper: question count, total score, minutes allowed, description. */
    public static class DataBean {
        private int n_id;
        private String n_name;
        private int n_type;
        /**
         * num, score and time are ints; each reads 0 when its key is absent, so a missing time
         * looks like a paper with 0 minutes.
         */
        private int num;
        private int score;
        private int time;
        private String intro;

        public int getN_id() {
            return n_id;
        }

        public String getN_name() {
            return n_name;
        }

        public int getN_type() {
            return n_type;
        }

        public int getNum() {
            return num;
        }

        public int getScore() {
            return score;
        }

        public int getTime() {
            return time;
        }

        public String getIntro() {
            return intro;
        }
    }
}
