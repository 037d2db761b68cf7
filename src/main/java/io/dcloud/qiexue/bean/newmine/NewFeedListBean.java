/*
 * Gson bean for the answer of GET /person/f_list (feedback sent).
 * err/msg and data as the server sends it.
 */
package io.dcloud.qiexue.bean.newmine;

import java.util.List;

/**
 * Same layout as the address reply: err and msg with full accessors, then a data list readable
 * only through its getter, so the list gets its value only by direct field assignment such as
 * Gson's reflection.
 */
public class NewFeedListBean {
    private int err;
    private String msg;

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

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One row; reply is a String that stays null when its key is absent, and imgs is a single
     * String, not a list.
     */
    public static class DataBean {
        private int id;
        private String content;
        private String imgs;
        private String reply;
        private int add_at;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getImgs() {
            return imgs;
        }

        public String getReply() {
            return reply;
        }

        public int getAdd_at() {
            return add_at;
        }
    }
}
