/*
 * Gson bean for the answer of GET /newtopic/t_subject_list (subjects with collected questions).
 * The envelope err/msg, with data as the screen reads it.
 */
package io.dcloud.qiexue.bean.newbean;

import java.util.List;

/**
 * Envelope with a flat list in data, one DataBean per entry carrying sid, s_name and num.
 */
public class NewTopicColl {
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
        private int sid;
        /**
         * s_name is the JSON key, so the underscore must stay when the field is renamed.
         */
        private String s_name;
        /**
         * A missing key leaves 0, which cannot be told apart from a sent 0.
         */
        private int num;

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
