/*
 * Stand-in for DownloadController of the CC VOD demo module: the in-memory list of finished
 * downloads. Entries are added with addDownloadedInfo (the player's download step) and taken out
 * by index; the list object itself never changes, so references to it stay current.
 */
package com.bokecc.vod.download;

import com.bokecc.vod.data.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadController {

    public static final List<DownloadWrapper> downloadedList = new ArrayList<>();

    public static synchronized void addDownloadedInfo(DownloadInfo info) {
        downloadedList.add(new DownloadWrapper(info));
    }

    public static synchronized void deleteDownloadedInfo(int index) {
        if (index >= 0 && index < downloadedList.size()) {
            downloadedList.remove(index);
        }
    }
}
