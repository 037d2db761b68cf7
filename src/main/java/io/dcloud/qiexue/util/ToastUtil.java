/*
 * Short toast.
 */
package io.dcloud.qiexue.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Must be called on a thread with a Looper, normally the main thread.
     */
    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
