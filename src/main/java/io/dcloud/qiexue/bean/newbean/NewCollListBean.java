/*
 * Gson bean for GET /person/co_list: the collected lessons of one collected course.
 */
package io.dcloud.qiexue.bean.newbean;

import java.util.List;

/**
 * Holds the whole answer: err and msg form the envelope, and data is the list of entries, each a
 * DataBean. Gson fills the private fields by reflection, matching each JSON key to the field of
 * the same name under its default naming, so the setters are not needed for parsing.
 */
public class NewCollListBean {
    private int err;
    private String msg;
    /**
     * Stays null when the answer has no data key, so a reader must check it before looping.
     */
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
        private int type;
        private int kc_id;
        private String coll_url;
        private String coll_name;
        private int coll_lecture_at;
        /**
         * Like the other int fields, a value above 2147483647 makes Gson fail the whole parse
         * rather than truncate it.
         */
        private int coll_sid;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getKc_id() {
            return kc_id;
        }

        public void setKc_id(int kc_id) {
            this.kc_id = kc_id;
        }

        public String getColl_url() {
            return coll_url;
        }

        public void setColl_url(String coll_url) {
            this.coll_url = coll_url;
        }

        public String getColl_name() {
            return coll_name;
        }

        public void setColl_name(String coll_name) {
            this.coll_name = coll_name;
        }

        public int getColl_lecture_at() {
            return coll_lecture_at;
        }

        public void setColl_lecture_at(int coll_lecture_at) {
            this.coll_lecture_at = coll_lecture_at;
        }

        public int getColl_sid() {
            return coll_sid;
        }

        public void setColl_sid(int coll_sid) {
            this.coll_sid = coll_sid;
        }
    }
}
