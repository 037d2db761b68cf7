/*
 * Client-side holder (not JSON): one group of the study history list, a title such
 * as today/this week/earlier and the records under it.
 */
package io.dcloud.qiexue.bean.newcourse;

import java.util.List;

public class NewRecodeHistory {
    private String title;
    private List<NewCourseHistoryBean.DataBean.ListBean> newCourseHistoryBeans;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NewCourseHistoryBean.DataBean.ListBean> getNewCourseHistoryBeans() {
        return newCourseHistoryBeans;
    }

    public void setNewCourseHistoryBeans(List<NewCourseHistoryBean.DataBean.ListBean> newCourseHistoryBeans) {
        this.newCourseHistoryBeans = newCourseHistoryBeans;
    }
}
