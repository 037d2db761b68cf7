/*
 * Gson bean for POST /newclass/record_list: the study history, one page.
 */
package io.dcloud.qiexue.bean.newcourse;

import java.util.List;

/**
 * Envelope whose data object carries one page of ListBean entries in list and a number total
 * beside it. Nothing here checks total against the size of list; both come straight from the JSON.
 * Each ListBean has fourteen fields: ten ints, mostly cord_ keys, and the four strings kc_name,
 * km_name, cord_name and cord_url.
 */
public class NewCourseHistoryBean {
    private int err;
    private String msg;
    /**
     * Null when the answer has no data object, so list and total are only reachable after a check.
     */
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
        private List<ListBean> list;
        /**
         * Reads 0 both when the key is missing and when the server sends 0, so a 0 here cannot
         * tell an empty history from an absent count.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class ListBean {
            /**
             * cord_at is an int, so a value above 2147483647 fails the parse instead of wrapping.
             */
            private int cord_at;
            /**
             * cord_s_id and cord_sid further down are two distinct JSON keys, each filled only
             * from its own key. Renaming one toward the other would leave a field at 0.
             */
            private int cord_s_id;
            private String kc_name;
            private String km_name;
            /**
             * cord_lecture_at and cord_total_at are both ints, and a missing one reads as 0. Any
             * ratio a caller forms from them must guard against a zero cord_total_at.
             */
            private int cord_lecture_at;
            private int cord_total_at;
            private String cord_name;
            private int cord_years;
            private int cord_typ;
            private int cord_id;
            /**
             * cord_id, cord_cid and cord_cc_id are separate int keys, and Gson fills each only
             * from the key of the same name.
             */
            private int cord_cid;
            private int cord_sid;
            /**
             * Kept as sent, and null when the key is missing.
             */
            private String cord_url;
            private int cord_cc_id;

            public int getCord_at() {
                return cord_at;
            }

            public void setCord_at(int cord_at) {
                this.cord_at = cord_at;
            }

            public int getCord_s_id() {
                return cord_s_id;
            }

            public void setCord_s_id(int cord_s_id) {
                this.cord_s_id = cord_s_id;
            }

            public String getKc_name() {
                return kc_name;
            }

            public void setKc_name(String kc_name) {
                this.kc_name = kc_name;
            }

            public String getKm_name() {
                return km_name;
            }

            public void setKm_name(String km_name) {
                this.km_name = km_name;
            }

            public int getCord_lecture_at() {
                return cord_lecture_at;
            }

            public void setCord_lecture_at(int cord_lecture_at) {
                this.cord_lecture_at = cord_lecture_at;
            }

            public int getCord_total_at() {
                return cord_total_at;
            }

            public void setCord_total_at(int cord_total_at) {
                this.cord_total_at = cord_total_at;
            }

            public String getCord_name() {
                return cord_name;
            }

            public void setCord_name(String cord_name) {
                this.cord_name = cord_name;
            }

            public int getCord_years() {
                return cord_years;
            }

            public void setCord_years(int cord_years) {
                this.cord_years = cord_years;
            }

            public int getCord_typ() {
                return cord_typ;
            }

            public void setCord_typ(int cord_typ) {
                this.cord_typ = cord_typ;
            }

            public int getCord_id() {
                return cord_id;
            }

            public void setCord_id(int cord_id) {
                this.cord_id = cord_id;
            }

            public int getCord_cid() {
                return cord_cid;
            }

            public void setCord_cid(int cord_cid) {
                this.cord_cid = cord_cid;
            }

            public int getCord_sid() {
                return cord_sid;
            }

            public void setCord_sid(int cord_sid) {
                this.cord_sid = cord_sid;
            }

            public String getCord_url() {
                return cord_url;
            }

            public void setCord_url(String cord_url) {
                this.cord_url = cord_url;
            }

            public int getCord_cc_id() {
                return cord_cc_id;
            }

            public void setCord_cc_id(int cord_cc_id) {
                this.cord_cc_id = cord_cc_id;
            }
        }
    }
}
