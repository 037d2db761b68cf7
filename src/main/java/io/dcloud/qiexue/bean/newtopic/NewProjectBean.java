/*
 * Gson bean for GET /newtopic/t_first: the question-bank projects (data.tproj_list).
 */
package io.dcloud.qiexue.bean.newtopic;

import java.util.List;

/**
 * TopicFragment treats an answer as usable only when err is 0 and data is non-null; otherwise it
 * shows msg in a toast and keeps the previous project on screen.
 */
public class NewProjectBean {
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
         * TopicFragment shows a no-bank notice when this list is null or empty. Otherwise it picks
         * one project from it, falling back to the first entry when no project holds the stored
         * subject and none is bought with subjects.
         */
        private List<TprojListBean> tproj_list;

        public List<TprojListBean> getTproj_list() {
            return tproj_list;
        }

        public void setTproj_list(List<TprojListBean> tproj_list) {
            this.tproj_list = tproj_list;
        }

        /** A project: is_buy 1 when bought, s_list its question-bank subjects. */
        public static class TprojListBean {
            private int id;
            private String name;
            /**
             * Only the value 1 is tested: a project with 1 here and a non-empty s_list can be
             * chosen when no project holds the stored subject.
             */
            private int is_buy;
            /**
             * When the chosen project does not hold the stored "new_sid", the sid of its first
             * entry is stored in its place.
             */
            private List<SListBean> s_list;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getIs_buy() {
                return is_buy;
            }

            public List<SListBean> getS_list() {
                return s_list;
            }

            public static class SListBean {
                /**
                 * Matched against the stored "new_sid" through its decimal text, so sid 12 matches
                 * the stored string "12".
                 */
                private int sid;
                private String s_name;

                public int getSid() {
                    return sid;
                }

                public String getS_name() {
                    return s_name;
                }
            }
        }
    }
}
