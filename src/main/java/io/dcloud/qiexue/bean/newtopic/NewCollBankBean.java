/*
 * Gson bean for the answer of GET /newtopic/t_clist (collected questions; data must be
 * present).
 */
package io.dcloud.qiexue.bean.newtopic;

import java.util.List;

/**
 * Wraps err, msg and a DataBean page of collected questions; the outer class has full accessors
 * while DataBean and ListBean have getters only, so their fields are filled only by direct
 * assignment such as Gson's reflection.
 */
public class NewCollBankBean {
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
     * Null when the reply has no data object, so callers check it before reading total or list.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** One page: total rows and the rows (t_type: question type). */
    public static class DataBean {
        /**
         * total need not match list.size(); for example total 30 with 20 rows in list means 10
         * rows are not in this page.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** A collected question. */
        public static class ListBean {
            /**
             * t_id, sid and t_type are ints that read 0 when their key is absent, and t_title
             * reads null.
             */
            private int t_id;
            private int sid;
            private int t_type;
            private String t_title;

            public int getT_id() {
                return t_id;
            }

            public int getSid() {
                return sid;
            }

            public int getT_type() {
                return t_type;
            }

            public String getT_title() {
                return t_title;
            }
        }
    }
}
