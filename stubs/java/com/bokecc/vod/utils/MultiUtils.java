/*
 * Stand-in for MultiUtils of the CC VOD demo module: gives the folder downloaded videos are kept
 * in ("CCDownload" on external storage), creating it when missing.
 */
package com.bokecc.vod.utils;

import android.os.Environment;

import java.io.File;

public class MultiUtils {

    public static String createDownloadPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "CCDownload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
