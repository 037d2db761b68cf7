/*
 * Stand-in for ToastUtils that the Polyv SDK bundles: short toasts on the app's context, which it
 * takes from DWApplication (the app's Application sets it).
 */
package com.plv.thirdpart.blankj.utilcode.util;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.bokecc.dwlivedemo.DWApplication;

public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(DWApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(@StringRes int resId) {
        Toast.makeText(DWApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
