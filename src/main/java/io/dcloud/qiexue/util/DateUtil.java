/*
 * Date and time helpers for the course and live lists. Timestamps are epoch seconds held in an
 * int; strings use fixed-width patterns ("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", ...), so two strings
 * of one pattern order the same way as the moments they stand for. Compare methods answer
 * 1 (first after second), 2 (same) or 3 (first before second).
 */
package io.dcloud.qiexue.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static String format(int sec, String pattern) {
        return format(sec * 1000L, pattern);
    }

    private static int order(String a, String b) {
        int c = a.compareTo(b);
        return c > 0 ? 1 : (c == 0 ? 2 : 3);
    }

    /** "yyyy-MM-dd" */
    public static String getStringDate(int sec) {
        return format(sec, DAY);
    }

    /** "yyyy-MM-dd HH:mm:ss", the form getTime parses */
    public static String getStringTimes(int sec) {
        return format(sec, FULL);
    }

    /** "yyyy-MM-dd HH:mm", start of a live time range */
    public static String getStringTime(int sec) {
        return format(sec, "yyyy-MM-dd HH:mm");
    }

    /** "HH:mm", the clock time of a range "start-end" */
    public static String getStringEnd(int sec) {
        return format(sec, "HH:mm");
    }

    /** Group key "yyyy年MM月dd日"; callers split it on 年. */
    public static String getYear(int sec) {
        return format(sec, "yyyy年MM月dd日");
    }

    public static boolean isToday(int sec) {
        return getStringDate(sec).equals(format(System.currentTimeMillis(), DAY));
    }

    /** Whether a getYear key is today's. */
    public static boolean isTodays(String key) {
        return format(System.currentTimeMillis(), "yyyy年MM月dd日").equals(key);
    }

    public static boolean isCurrentYear(int year) {
        return year == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The date dayOffset days from today, "yyyy-MM-dd". */
    public static String getOldDate(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return format(c.getTimeInMillis(), DAY);
    }

    /** The moment dayOffset days from now, in epoch seconds. */
    public static long getOldDateChuo(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return c.getTimeInMillis() / 1000;
    }

    /** Compares two "yyyy-MM-dd" dates. */
    public static int timeCompares(String a, String b) {
        return order(a, b);
    }

    /** Compares the days of two "yyyy-MM-dd HH:mm:ss" times. */
    public static int timeComparesDay(String a, String b) {
        return order(a.substring(0, DAY.length()), b.substring(0, DAY.length()));
    }

    /** Compares two "yyyy-MM-dd HH:mm:ss" times. */
    public static int timeCompare(String a, String b) {
        return order(a, b);
    }

    /** Whole minutes from now until start, both "yyyy-MM-dd HH:mm:ss". */
    public static long getTime(String now, String start) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(FULL);
        return (f.parse(start).getTime() - f.parse(now).getTime()) / 60000;
    }

    /** Whole days from day a until day b, both "yyyy-MM-dd". */
    public static int daysBetween(String a, String b) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(DAY);
        return (int) Math.round((f.parse(b).getTime() - f.parse(a).getTime()) / 86400000.0);
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String getCurDate() {
        return format(System.currentTimeMillis(), FULL);
    }

    /** A seconds string as "yyyy-MM-dd HH:mm:ss". */
    public static String timedate(String sec) {
        return format(Long.parseLong(sec) * 1000, FULL);
    }

    public static long getCurTimeLong() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Whether the timestamp lies after now at the precision of pattern; the pattern must run from
     * the largest field to the smallest, as "yyyy-MM-dd HH:mm" does.
     */
    public static boolean compareNowTime(int sec, String pattern) {
        return format(sec, pattern).compareTo(format(System.currentTimeMillis(), pattern)) > 0;
    }

    /** The gap from earlier to later (both in seconds) as "d天h小时m分钟". */
    public static String getTimeDifference(int later, int earlier) {
        int gap = later - earlier;
        return gap / 86400 + "天" + gap % 86400 / 3600 + "小时" + gap % 3600 / 60 + "分钟";
    }

    public static int changeMinute(int sec) {
        return sec / 60;
    }

    /** Shifts a "yyyy-MM-dd" (or "MM-dd") date by days, keeping its form. */
    public static String datePlus(String date, int days) {
        SimpleDateFormat f = new SimpleDateFormat(date.length() > 5 ? DAY : "MM-dd");
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(date));
            c.add(Calendar.DAY_OF_MONTH, days);
            return f.format(c.getTime());
        } catch (ParseException e) {
            return date;
        }
    }
}
