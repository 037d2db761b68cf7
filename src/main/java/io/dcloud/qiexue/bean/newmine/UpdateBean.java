/*
 * Gson bean for the answer of GET /ver/android (app version check; info must be present).
 * err/msg and info, the latest release.
 */
package io.dcloud.qiexue.bean.newmine;

public class UpdateBean {
    private int err;
    private String msg;
    private InfoBean info;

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

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /** The latest release: its code and name, the download address and the release notes. */
    public static class InfoBean {
        private int ver_code;
        private String ver_name;
        private String down_url;
        private String content;

        public int getVer_code() {
            return ver_code;
        }

        public String getVer_name() {
            return ver_name;
        }

        public String getDown_url() {
            return down_url;
        }

        public String getContent() {
            return content;
        }
    }
}
