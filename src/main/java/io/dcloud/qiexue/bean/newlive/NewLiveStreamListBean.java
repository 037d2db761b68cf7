/*
 * Client-side holder (not JSON): one date group of a live list. "time" is the group
 * key (SortListUtil sorts by it), "list" its lessons; NewPlaybackTimeAdapter reads "position".
 */
package io.dcloud.qiexue.bean.newlive;

import java.util.List;

public class NewLiveStreamListBean {
    private String time;
    private List<NewLiveStreamBean.DataBean.ListBean> list;
    private int position;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<NewLiveStreamBean.DataBean.ListBean> getList() {
        return list;
    }

    public void setList(List<NewLiveStreamBean.DataBean.ListBean> list) {
        this.list = list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
