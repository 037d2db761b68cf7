/*
 * Gson bean for GET /person/coll_class_list: the collected courses, grouped.
 */
package io.dcloud.qiexue.bean.newbean;

import java.util.List;

/**
 * Two levels of lists: data holds DataBean groups, and each group carries its own coll_class_list
 * of CollClassListBean entries. A reader walks data, then the inner list of each group. Both
 * levels have an id and a name, which Gson fills separately because each class reads only its own
 * JSON object.
 */
public class NewCollProBean {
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
        private int id;
        private String name;
        /**
         * The field name has to stay coll_class_list to match the JSON key; renaming it without a
         * SerializedName annotation leaves it null on parse. An empty JSON array gives an empty
         * list, and a missing key gives null.
         */
        private List<CollClassListBean> coll_class_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CollClassListBean> getColl_class_list() {
            return coll_class_list;
        }

        public void setColl_class_list(List<CollClassListBean> coll_class_list) {
            this.coll_class_list = coll_class_list;
        }

        public static class CollClassListBean {
            private int id;
            private String name;
            /**
             * A quoted number such as "12" still parses into this int, while non-numeric text
             * fails the parse.
             */
            private int year;
            private String s_class_url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getYear() {
                return year;
            }

            public void setYear(int year) {
                this.year = year;
            }

            public String getS_class_url() {
                return s_class_url;
            }

            public void setS_class_url(String s_class_url) {
                this.s_class_url = s_class_url;
            }
        }
    }
}
