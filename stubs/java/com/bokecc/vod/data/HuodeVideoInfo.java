/*
 * Stand-in for HuodeVideoInfo of the CC VOD demo module, in the app's extended form: one entry of
 * the playlist handed to the player, holding what the lists set on it. Times are in seconds;
 * strTimes is the watched share in percent and strTime the resume position.
 */
package com.bokecc.vod.data;

import android.os.Parcel;
import android.os.Parcelable;

public class HuodeVideoInfo implements Parcelable {

    private String videoTitle;
    private String videoId;
    private String videoTime;
    /** Fourth constructor value; the app always passes "". */
    private String extra;
    private String nickname;
    private int is_coll;
    private String colId;
    private String sid;
    private String cid;
    private String year;
    private String strTimes;
    private int strTime;
    private int play_duration;

    public HuodeVideoInfo(String videoTitle, String videoId, String videoTime, String extra, String nickname) {
        this.videoTitle = videoTitle;
        this.videoId = videoId;
        this.videoTime = videoTime;
        this.extra = extra;
        this.nickname = nickname;
    }

    protected HuodeVideoInfo(Parcel in) {
        videoTitle = in.readString();
        videoId = in.readString();
        videoTime = in.readString();
        extra = in.readString();
        nickname = in.readString();
        is_coll = in.readInt();
        colId = in.readString();
        sid = in.readString();
        cid = in.readString();
        year = in.readString();
        strTimes = in.readString();
        strTime = in.readInt();
        play_duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoTitle);
        dest.writeString(videoId);
        dest.writeString(videoTime);
        dest.writeString(extra);
        dest.writeString(nickname);
        dest.writeInt(is_coll);
        dest.writeString(colId);
        dest.writeString(sid);
        dest.writeString(cid);
        dest.writeString(year);
        dest.writeString(strTimes);
        dest.writeInt(strTime);
        dest.writeInt(play_duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HuodeVideoInfo> CREATOR = new Creator<HuodeVideoInfo>() {
        @Override
        public HuodeVideoInfo createFromParcel(Parcel in) {
            return new HuodeVideoInfo(in);
        }

        @Override
        public HuodeVideoInfo[] newArray(int size) {
            return new HuodeVideoInfo[size];
        }
    };

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIs_coll() {
        return is_coll;
    }

    public void setIs_coll(int is_coll) {
        this.is_coll = is_coll;
    }

    public String getColId() {
        return colId;
    }

    public void setColId(String colId) {
        this.colId = colId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getStrTimes() {
        return strTimes;
    }

    public void setStrTimes(String strTimes) {
        this.strTimes = strTimes;
    }

    public int getStrTime() {
        return strTime;
    }

    public void setStrTime(int strTime) {
        this.strTime = strTime;
    }

    public int getPlay_duration() {
        return play_duration;
    }

    public void setPlay_duration(int play_duration) {
        this.play_duration = play_duration;
    }
}
