/*
 * Gson bean for POST /blem/u_list: the student profile rows, under top-level "list".
 */
package io.dcloud.qiexue.bean.newmine;

import java.util.List;

/**
 * Gives err, msg and the profile rows through plain field accessors; the list field is null when
 * the reply carries no such array, so check it before reading its first row.
 */
public class MyPersonalBean {
    private int err;
    private String msg;
    private List<ListBean> list;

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row of two Strings; with Gson a stu_phone sent as a JSON number still reads in as its
     * text, since String fields accept numbers.
     */
    public static class ListBean {
        private String stu_file;
        private String stu_phone;

        public String getStu_file() {
            return stu_file;
        }

        public void setStu_file(String stu_file) {
            this.stu_file = stu_file;
        }

        public String getStu_phone() {
            return stu_phone;
        }

        public void setStu_phone(String stu_phone) {
            this.stu_phone = stu_phone;
        }
    }
}
