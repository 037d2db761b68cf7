/*
 * Gson bean for GET /newclass/c_course: the courses of a project (data.list) and the
 * last-studied records (data1).
 */
package io.dcloud.qiexue.bean.newcourse;

import java.util.List;

/**
 * Envelope with two payloads side by side: data is an object wrapping list (the ListBean entries),
 * and data1 is a list of Data1Bean records at the top level next to it. The two are parsed
 * independently, so either can be null while the other is filled. Each Data1Bean also carries its
 * own list s_name of SNameBean objects, each with one s_name string.
 */
public class NewClassBean {
    private int err;
    private String msg;
    private DataBean data;
    /**
     * Read from the JSON key data1, beside data rather than inside it. It is null when the answer
     * omits the key and empty for an empty array.
     */
    private List<Data1Bean> data1;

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

    public List<Data1Bean> getData1() {
        return data1;
    }

    public void setData1(List<Data1Bean> data1) {
        this.data1 = data1;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int s_id;
            /**
             * Gson matches the field name tNames, not the getter, so the JSON key must be tNames
             * with this exact capital N; getTNames and setTNames take no part in parsing.
             */
            private String tNames;
            private String s_name;
            /**
             * count, s_year and s_typ are ints, and a missing key reads as 0.
             */
            private int count;
            private int s_year;
            private int s_typ;
            private String s_class_url;

            public int getS_id() {
                return s_id;
            }

            public void setS_id(int s_id) {
                this.s_id = s_id;
            }

            public String getTNames() {
                return tNames;
            }

            public void setTNames(String tNames) {
                this.tNames = tNames;
            }

            public String getS_name() {
                return s_name;
            }

            public void setS_name(String s_name) {
                this.s_name = s_name;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getS_year() {
                return s_year;
            }

            public void setS_year(int s_year) {
                this.s_year = s_year;
            }

            public int getS_typ() {
                return s_typ;
            }

            public void setS_typ(int s_typ) {
                this.s_typ = s_typ;
            }

            public String getS_class_url() {
                return s_class_url;
            }

            public void setS_class_url(String s_class_url) {
                this.s_class_url = s_class_url;
            }
        }
    }

    public static class Data1Bean {
        private int cord_id;
        private String cord_url;
        private int cord_s_id;
        private String cord_name;
        private int cord_dur;
        /**
         * cord_dur, cord_lecture_at and cord_total_at are all ints, so any value above 2147483647
         * fails the parse instead of wrapping.
         */
        private int cord_lecture_at;
        private int cord_cc_id;
        private int cord_total_at;
        /**
         * Here s_name is a list of objects, while in ListBean the same key is a single string. A
         * string sent here, or an array sent there, makes the parse fail.
         */
        private List<SNameBean> s_name;
        private int cord_typ;

        public int getCord_id() {
            return cord_id;
        }

        public void setCord_id(int cord_id) {
            this.cord_id = cord_id;
        }

        public String getCord_url() {
            return cord_url;
        }

        public void setCord_url(String cord_url) {
            this.cord_url = cord_url;
        }

        public int getCord_s_id() {
            return cord_s_id;
        }

        public void setCord_s_id(int cord_s_id) {
            this.cord_s_id = cord_s_id;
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

        public int getCord_lecture_at() {
            return cord_lecture_at;
        }

        public void setCord_lecture_at(int cord_lecture_at) {
            this.cord_lecture_at = cord_lecture_at;
        }

        public int getCord_cc_id() {
            return cord_cc_id;
        }

        public void setCord_cc_id(int cord_cc_id) {
            this.cord_cc_id = cord_cc_id;
        }

        public int getCord_total_at() {
            return cord_total_at;
        }

        public void setCord_total_at(int cord_total_at) {
            this.cord_total_at = cord_total_at;
        }

        public List<SNameBean> getS_name() {
            return s_name;
        }

        public void setS_name(List<SNameBean> s_name) {
            this.s_name = s_name;
        }

        public int getCord_typ() {
            return cord_typ;
        }

        public void setCord_typ(int cord_typ) {
            this.cord_typ = cord_typ;
        }

        /**
         * Wraps one string per JSON object. A reader takes getS_name() of each entry, and an entry
         * whose object lacks the key gives null.
         */
        public static class SNameBean {
            private String s_name;

            public String getS_name() {
                return s_name;
            }

            public void setS_name(String s_name) {
                this.s_name = s_name;
            }
        }
    }
}
