/*
 * Gson bean for GET /newtopic/t_first: the question-bank projects (data.tproj_list).
 */
package io.dcloud.qiexue.bean.newtopic;

import java.util.List;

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
        private List<TprojListBean> tproj_list;

        public List<TprojListBean> getTproj_list() {
            return tproj_list;
        }

        public void setTproj_list(List<TprojListBean> tproj_list) {
            this.tproj_list = tproj_list;
        }

        /** A project; its fields come with the screen that shows it. */
        public static class TprojListBean {
        }
    }
}
