/*
 * Gson bean for the answer of the multipart file upload: err/msg and, in data,
 * the URL of the stored file.
 */
package io.dcloud.qiexue.bean;

public class UploadFileBean {
    private int err;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
