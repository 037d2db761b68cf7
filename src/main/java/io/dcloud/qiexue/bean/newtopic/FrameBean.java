/*
 * Gson bean for the answer of GET /course/if_frame (whether to show the pop-up).
 */
package io.dcloud.qiexue.bean.newtopic;

public class FrameBean {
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

    /** frame 1: a teacher is still to be rated. */
    public static class DataBean {
        private int frame;

        public int getFrame() {
            return frame;
        }
    }
}
