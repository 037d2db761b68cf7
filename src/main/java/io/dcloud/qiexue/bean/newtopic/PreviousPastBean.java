/*
 * Gson bean for GET /newtopic/t_list: past or mock papers, one page.
 */
package io.dcloud.qiexue.bean.newtopic;

import java.util.List;

/**
 * Declared apart from NewTopicBean with the same fields, so each screen parses the t_list answer
 * into its own type. Gson fills both by field name, so a key renamed in one is not renamed in the
 * other.
 */
public class PreviousPastBean {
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
        /**
         * total is the count reported by the server for the whole query and need not equal
         * tp_list.size().
         */
        private int total;
        private List<TpListBean> tp_list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<TpListBean> getTp_list() {
            return tp_list;
        }

        public void setTp_list(List<TpListBean> tp_list) {
            this.tp_list = tp_list;
        }

        public static class TpListBean {
            /**
             * n_id, n_type and n_name are the keys NewTopicBean reads too; n_type arrives as a
             * bare int, and no values for it are defined in this code.
             */
            private int n_id;
            private int n_type;
            /**
             * Null when the key is absent, since Gson leaves missing fields at their defaults.
             */
            private String n_name;

            public int getN_id() {
                return n_id;
            }

            public void setN_id(int n_id) {
                this.n_id = n_id;
            }

            public int getN_type() {
                return n_type;
            }

            public void setN_type(int n_type) {
                this.n_type = n_type;
            }

            public String getN_name() {
                return n_name;
            }

            public void setN_name(String n_name) {
                this.n_name = n_name;
            }
        }
    }
}
