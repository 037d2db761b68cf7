/*
 * Gson bean for the answer of GET /newclass/analyse (study time figures).
 * data: seconds studied today and in all, and the number of days with study.
 */
package io.dcloud.qiexue.bean.newcourse;

public class NewCourseDurationBean {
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
        private int today_dur;
        private int total_dur;
        private int study_days;

        public int getToday_dur() {
            return today_dur;
        }

        public void setToday_dur(int today_dur) {
            this.today_dur = today_dur;
        }

        public int getTotal_dur() {
            return total_dur;
        }

        public void setTotal_dur(int total_dur) {
            this.total_dur = total_dur;
        }

        public int getStudy_days() {
            return study_days;
        }

        public void setStudy_days(int study_days) {
            this.study_days = study_days;
        }
    }
}
