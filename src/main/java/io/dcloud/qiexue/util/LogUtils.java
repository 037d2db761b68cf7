/*
 * Error-level logging under one tag.
 */
package io.dcloud.qiexue.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "qiexue";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
