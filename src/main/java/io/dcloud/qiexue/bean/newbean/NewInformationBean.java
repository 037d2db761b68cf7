/*
 * Gson bean for the answer of GET /person/msg_type (message types).
 * err/msg and data as the server sends it.
 */
package io.dcloud.qiexue.bean.newbean;

import java.util.List;

/**
 * Envelope with a read-only list: data and the DataBean fields have getters only, which is enough
 * because Gson sets private fields by reflection.
 */
public class NewInformationBean {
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

    /**
     * Declared below the envelope accessors but parsed the same way. With no setter, only Gson or
     * this class can assign it, and it is null if the key is missing.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String name;
        private int num;
        private String title;
        private int add_at;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }

        public int getAdd_at() {
            return add_at;
        }
    }
}
