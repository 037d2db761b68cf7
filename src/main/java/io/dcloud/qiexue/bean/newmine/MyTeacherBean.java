/*
 * Gson bean for the answer of POST /blem/t_list (the student's teachers).
 * err/msg and data as the server sends it.
 */
package io.dcloud.qiexue.bean.newmine;

import java.util.List;

public class MyTeacherBean {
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

    public static class DataBean {
        private int t_id;
        private String t_name;
        private String t_file;
        private String t_intro;
        private int is_comment;

        public int getT_id() {
            return t_id;
        }

        public String getT_name() {
            return t_name;
        }

        public String getT_file() {
            return t_file;
        }

        public String getT_intro() {
            return t_intro;
        }

        public int getIs_comment() {
            return is_comment;
        }
    }
}
