/*
 * Gson bean for POST /newclass/curr_back: replays grouped by course.
 */
package io.dcloud.qiexue.bean.newlive;

import java.util.List;

/**
 * Holds a reply as two levels of lists: the outer list of DataBean groups, each with its own kname
 * and a list of CitemsBean rows. A reader walks data, then each group's citems. Either list stays
 * null when its key is absent, so both need a null check before iterating. Every accessor reads or
 * writes its field directly, with no copy or check, so a returned list is the bean's own.
 */
public class NewPlaybackCourseBean {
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
     * One group whose kname is a field of its own, apart from the kname of each CitemsBean inside
     * it, so a group and its rows can carry different values.
     */
    public static class DataBean {
        private String kname;
        private List<CitemsBean> citems;

        public String getKname() {
            return kname;
        }

        public void setKname(String kname) {
            this.kname = kname;
        }

        public List<CitemsBean> getCitems() {
            return citems;
        }

        public void setCitems(List<CitemsBean> citems) {
            this.citems = citems;
        }

        /**
         * One row of a group; its three int fields read 0 when their key is absent, which cannot
         * be told apart from a real 0, while kname and teacher read null.
         */
        public static class CitemsBean {
            private int cscount;
            private int s_year;
            private String kname;
            private String teacher;
            private int cid;

            public int getCscount() {
                return cscount;
            }

            public void setCscount(int cscount) {
                this.cscount = cscount;
            }

            public int getS_year() {
                return s_year;
            }

            public void setS_year(int s_year) {
                this.s_year = s_year;
            }

            public String getKname() {
                return kname;
            }

            public void setKname(String kname) {
                this.kname = kname;
            }

            public String getTeacher() {
                return teacher;
            }

            public void setTeacher(String teacher) {
                this.teacher = teacher;
            }

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }
        }
    }
}
