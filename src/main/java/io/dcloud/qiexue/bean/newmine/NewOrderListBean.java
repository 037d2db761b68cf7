/*
 * Gson bean for GET /person/my_order: the orders of one state.
 */
package io.dcloud.qiexue.bean.newmine;

import java.util.List;

/**
 * Carries err, msg and a list of DataBean order rows, each with full getters and setters, so
 * callers may also build or edit rows by hand. Check data for null before use, since an absent
 * array leaves it null.
 */
public class NewOrderListBean {
    private int err;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order row; its accessors come in a different order from its fields, which changes
     * nothing in how they map.
     */
    public static class DataBean {
        private int id;
        private String title;
        /**
         * Kept as a String so the value is shown as sent, e.g. "12.50" stays "12.50" with no float
         * rounding; any sum needs a parse first.
         */
        private String real_price;
        /**
         * An int, so a JSON value above 2147483647 does not fit and Gson then fails the parse.
         */
        private int add_at;
        private int company_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getReal_price() {
            return real_price;
        }

        public void setReal_price(String real_price) {
            this.real_price = real_price;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAdd_at() {
            return add_at;
        }

        public void setAdd_at(int add_at) {
            this.add_at = add_at;
        }
    }
}
