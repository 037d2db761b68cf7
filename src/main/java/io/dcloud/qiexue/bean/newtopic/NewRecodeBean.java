/*
 * Gson bean for the answer of GET /newtopic/t_examlog (practice records).
 */
package io.dcloud.qiexue.bean.newtopic;

import java.util.List;

/**
 * Only err and msg have setters. Data and everything under it are reachable only through getters,
 * so its values come from parsing alone.
 */
public class NewRecodeBean {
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
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** One practice session. */
        public static class ListBean {
            private int id;
            /**
             * n_id, n_name and do_num have the same key names that TopicFragment reads from
             * CountinueBean's data for the "continue" line.
             */
            private int n_id;
            private String n_name;
            private int do_num;
            /**
             * Both counts are kept as sent; no rate is derived from them here, while
             * StatisticsBean carries right_rate as a field of its own.
             */
            private int right_num;
            private int score;
            private int finished;
            /**
             * Held as an int, so Gson fails the whole parse, rather than truncating, when the JSON
             * number does not fit in 32 bits.
             */
            private int add_at;

            public int getId() {
                return id;
            }

            public int getN_id() {
                return n_id;
            }

            public String getN_name() {
                return n_name;
            }

            public int getDo_num() {
                return do_num;
            }

            public int getRight_num() {
                return right_num;
            }

            public int getScore() {
                return score;
            }

            public int getFinished() {
                return finished;
            }

            public int getAdd_at() {
                return add_at;
            }
        }
    }
}
