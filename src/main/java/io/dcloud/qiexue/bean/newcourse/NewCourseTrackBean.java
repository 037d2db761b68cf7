/*
 * Gson bean for POST /newclass/record_orbit: the study track, one page.
 */
package io.dcloud.qiexue.bean.newcourse;

import java.util.List;

/**
 * Holds one page of study-track rows: the outer object carries err, msg and data, and data carries
 * total plus the row list. The ListBean rows are later gathered into NewTackBean groups, which
 * keep lists of this same ListBean type, so a change to this class reaches those groups too. Unset
 * int fields read 0 and unset references read null.
 */
public class NewCourseTrackBean {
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
         * Held apart from list, so it need not equal list.size(); paging code should not derive
         * one from the other.
         */
        private int total;
        /**
         * May be null; check it before iterating or handing it on for grouping.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One study record; kc_name, km_name and cord_name are its text fields and each other
         * field is an int.
         */
        public static class ListBean {
            private int cord_at;
            private String kc_name;
            private String km_name;
            /**
             * cord_at and cord_lecture_at are separate ints; nothing here ties one to the other or
             * keeps either below cord_dur.
             */
            private int cord_lecture_at;
            private String cord_name;
            private int cord_dur;
            private int cord_years;
            /**
             * A numeric code with no range check here; unset it reads 0.
             */
            private int cord_typ;

            public int getCord_at() {
                return cord_at;
            }

            public void setCord_at(int cord_at) {
                this.cord_at = cord_at;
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

            public String getCord_name() {
                return cord_name;
            }

            public void setCord_name(String cord_name) {
                this.cord_name = cord_name;
            }

            public int getCord_dur() {
                return cord_dur;
            }

            public void setCord_dur(int cord_dur) {
                this.cord_dur = cord_dur;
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
        }
    }
}
