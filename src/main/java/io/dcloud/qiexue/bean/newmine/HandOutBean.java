/*
 * Gson bean for the answer of POST /newclass/new_handout (handouts): one page of the handouts of a
 * subject, with the total count.
 */
package io.dcloud.qiexue.bean.newmine;

import java.util.List;

/**
 * Carries err and msg plus one DataBean, which pairs a total count with the handout rows of the
 * current page. Callers read data first, since it stays null when the reply has no data object,
 * and then its list. Every accessor only reads or writes a field.
 */
public class HandOutBean {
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

    /**
     * total counts all handouts while list holds only this page, so total can exceed list.size():
     * for example total 25 with 10 rows means 15 more lie on other pages.
     */
    public static class DataBean {
        private int total;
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
         * One handout; id and s_id are ints that default to 0 when absent, and name and url are
         * Strings that read null.
         */
        public static class ListBean {
            private int id;
            private int s_id;
            private String name;
            private String url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getS_id() {
                return s_id;
            }

            public void setS_id(int s_id) {
                this.s_id = s_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
