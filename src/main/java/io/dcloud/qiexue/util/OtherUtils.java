/*
 * Small helpers: digit-string check, double-click guard and a text with a leading inline icon.
 */
package io.dcloud.qiexue.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class OtherUtils {

    private static final long CLICK_INTERVAL = 1000;
    private static long lastClick;

    /** True for a non-empty string of digits only (so Integer.valueOf can read it). */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }

    /** True when the click is allowed: no allowed click in the last second. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick < CLICK_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }

    /** text preceded by the drawable and a space; the icon replaces the first of two spaces. */
    public static SpannableString textSpanner(Context context, String text, int drawableRes) {
        SpannableString s = new SpannableString("  " + text);
        Drawable d = context.getResources().getDrawable(drawableRes);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        s.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
