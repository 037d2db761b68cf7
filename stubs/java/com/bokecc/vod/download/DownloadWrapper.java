/*
 * Stand-in for DownloadWrapper of the CC VOD demo module: an entry of the download lists, wrapping
 * its DownloadInfo.
 */
package com.bokecc.vod.download;

import com.bokecc.vod.data.DownloadInfo;

public class DownloadWrapper {

    private final DownloadInfo downloadInfo;

    public DownloadWrapper(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }
}
