/*
 * Gson bean for GET /agreement/agree_sign_list: the agreements of an order.
 */
package io.dcloud.qiexue.bean.newlive;

import java.util.List;

/**
 * Holds a decoded agreement list in which data is the list itself, not an object wrapping a list
 * as in the other response beans, so rows come straight from getData().
 */
public class LookOrderBean {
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

    public static class DataBean {
        private String url;
        private int agr_id;
        /**
         * Kept as a String while agr_id is an int, so any leading zeros or letters survive as
         * given.
         */
        private String bill_no;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getAgr_id() {
            return agr_id;
        }

        public void setAgr_id(int agr_id) {
            this.agr_id = agr_id;
        }

        public String getBill_no() {
            return bill_no;
        }

        public void setBill_no(String bill_no) {
            this.bill_no = bill_no;
        }
    }
}
