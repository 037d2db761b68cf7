/*
 * Gson bean for the answer of GET /person/msg_list (messages of one type).
 * err/msg and data as the server sends it.
 */
package io.dcloud.qiexue.bean.newbean;

import java.util.List;

/**
 * Envelope whose data is an object that wraps the list, so the entries sit at data.list, one level
 * deeper than a plain list. ListBean is declared beside DataBean rather than inside it. Gson picks
 * it from the List<ListBean> type of the field, so the Java nesting does not have to follow the
 * JSON nesting.
 */
public class NewInformationListBean {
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

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }

    public static class ListBean {
        private int id;
        private int type;
        private String title;
        private String content;
        private int add_at;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getAdd_at() {
            return add_at;
        }
    }
}
