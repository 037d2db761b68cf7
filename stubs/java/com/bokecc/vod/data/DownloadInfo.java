/*
 * Stand-in for DownloadInfo of the CC VOD demo module: one downloaded video as the download list
 * reports it. The file is named subjectId + title + format (format being the extension, e.g.
 * ".mp4") in downloadPath. videoTime is in whole seconds, end is the size in bytes, currentTime the
 * played position in milliseconds, schedule the watched percent.
 */
package com.bokecc.vod.data;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    private final String videoId;
    private final String title;
    private final String format;
    private final String subjectId;
    private final String downloadPath;
    private final String videoTime;
    private final long end;
    private int currentTime;
    private String schedule;

    public DownloadInfo(String videoId, String title, String format, String subjectId, String downloadPath,
                        String videoTime, long end) {
        this.videoId = videoId;
        this.title = title;
        this.format = format;
        this.subjectId = subjectId;
        this.downloadPath = downloadPath;
        this.videoTime = videoTime;
        this.end = end;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getFormat() {
        return format;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public long getEnd() {
        return end;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }
}
