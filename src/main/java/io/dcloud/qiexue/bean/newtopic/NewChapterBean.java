/*
 * Gson bean for the answer of GET /newtopic/t_s_typeReList (chapters).
 */
package io.dcloud.qiexue.bean.newtopic;

import java.util.List;

/**
 * Gives err and msg with full accessors, and the chapter list through a getter only; the list is
 * null when the data array is absent.
 */
public class NewChapterBean {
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

    /** A chapter and its number of questions. */
    public static class DataBean {
        /**
         * c_id and num are ints that read 0 when absent, so a chapter whose count is missing shows
         * 0 questions.
         */
        private int c_id;
        private String c_name;
        private int num;

        public int getC_id() {
            return c_id;
        }

        public String getC_name() {
            return c_name;
        }

        public int getNum() {
            return num;
        }
    }
}
