package com.prilalio.cartools.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date text helpers: parsing, reformatting, same-day checks and the relative time of posts.
 */
public class TimeUtils {

    /** Milliseconds since the epoch as text in the given pattern. */
    public static String longToStr(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The time the text stands for, or 0 when it does not match the pattern. */
    public static long strToLong(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Rewrites a date text from one pattern into another. */
    public static String strToStr(String time, String inPattern, String outPattern) throws ParseException {
        Date date = new SimpleDateFormat(inPattern, Locale.getDefault()).parse(time);
        return new SimpleDateFormat(outPattern, Locale.getDefault()).format(date);
    }

    /** Whether two date texts in the pattern fall on the same calendar day; false when one is empty. */
    public static boolean isSameDay(String first, String second, String pattern) throws ParseException {
        if (first == null || second == null || first.isEmpty() || second.isEmpty()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar a = Calendar.getInstance();
        a.setTime(format.parse(first));
        Calendar b = Calendar.getInstance();
        b.setTime(format.parse(second));
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** A duration in milliseconds in the pattern, e.g. "m分s秒" (hours beyond a day are not shown). */
    public static String formatTime(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    /**
     * The time of a post or comment ("yyyy-MM-dd HH:mm:ss" or "yyyy/MM/dd HH:mm:ss") relative to
     * now: 刚刚, N分钟前, N小时前, 昨天 HH:mm, else the date. Unparsable text is returned as it is.
     */
    public static String formatForFragmentEvent(String time) {
        long date = strToLong(time, "yyyy-MM-dd HH:mm:ss");
        if (date == 0) {
            date = strToLong(time, "yyyy/MM/dd HH:mm:ss");
        }
        if (date == 0) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - date;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(date);
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + longToStr(date, "HH:mm");
        }
        return longToStr(date, "yyyy-MM-dd");
    }
}
