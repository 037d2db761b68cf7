/*
 * Gson bean for GET /loginnew/p_list: the projects a student can choose from.
 */
package io.dcloud.qiexue.bean.newbean;

import java.util.List;

/**
 * Envelope plus a flat list of id and name pairs in data. The same two keys appear in p_list of
 * the login answer, but the two classes are separate, so a change to one does not carry over to
 * the other.
 */
public class NewInterestBean {
    private int err;
    private String msg;
    /**
     * Null when data is absent.
     */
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
    }
}
