/*
 * Watched share of a lesson as a whole-number percent string: done/total*100 rounded, e.g. "37" or
 * "100". 0/0 gives "NaN" and x/0 gives "∞" (or "-∞"), which callers test for.
 */
package io.dcloud.qiexue.util;

public class XMathUtil {

    public static String pronum(int done, int total) {
        double v = (double) done / total * 100;
        if (Double.isNaN(v)) {
            return "NaN";
        }
        if (Double.isInfinite(v)) {
            return v > 0 ? "∞" : "-∞";
        }
        return String.valueOf(Math.round(v));
    }
}
