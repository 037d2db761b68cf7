/*
 * Gson bean for the answer of GET /newtopic/h_study (study statistics).
 */
package io.dcloud.qiexue.bean.newtopic;

/**
 * TopicFragment reads only data and ignores err. When data is present it fills three counters;
 * right_num is parsed but not shown there.
 */
public class StatisticsBean {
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

    public static class DataBean {
        private int do_num;
        private int right_num;
        /**
         * An int shown as it arrives; nothing on the client computes it from do_num and right_num.
         */
        private int right_rate;
        private int days;

        public int getDo_num() {
            return do_num;
        }

        public int getRight_num() {
            return right_num;
        }

        public int getRight_rate() {
            return right_rate;
        }

        public int getDays() {
            return days;
        }
    }
}
