/*
 * Client-side holder (not JSON): one group of the study track, keyed by the date
 * text from DateUtil.getYear, with the records of that group.
 */
package io.dcloud.qiexue.bean.newcourse;

import java.util.List;

public class NewTackBean {
    private String time;
    private List<NewCourseTrackBean.DataBean.ListBean> listBeans;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<NewCourseTrackBean.DataBean.ListBean> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<NewCourseTrackBean.DataBean.ListBean> listBeans) {
        this.listBeans = listBeans;
    }
}
