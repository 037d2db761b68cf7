/*
 * Gson bean for GET /newtopic/t_examlog_ex asked per week; same body as NewChartBean.
 */
package io.dcloud.qiexue.bean.newtopic;

import java.util.List;

/**
 * A type of its own with the same members as NewChartBean, so code written for one cannot take the
 * other, and if the two bodies are to stay alike, both must be edited together.
 */
public class NewChartWeekBean {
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

    /** One bar: the date label and the count. */
    public static class DataBean {
        /**
         * update_at keeps its String text as sent, and num reads 0 when its key is absent.
         */
        private String update_at;
        private int num;

        public String getUpdate_at() {
            return update_at;
        }

        public void setUpdate_at(String update_at) {
            this.update_at = update_at;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
