/*
 * Whether the device has a connected network.
 */
package io.dcloud.qiexue.util;

import android.content.Context;

public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetTwoUtil.getNetWorkState(context) != 1;
    }
}
