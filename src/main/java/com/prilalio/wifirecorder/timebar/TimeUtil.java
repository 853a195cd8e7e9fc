/*
 * Formats timestamps as relative day labels or full date-times, and extracts start and end times
 * from file names. The extraction tries a table of regex patterns, each paired with a
 * SimpleDateFormat pattern. Formatting and parsing create a new SimpleDateFormat on each call and
 * use the default time zone. The name parsers remember the last pattern that matched in static
 * fields, so later calls try it first and a result can depend on earlier calls.
 */
package com.prilalio.wifirecorder.timebar;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtil {

    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_TODAY = "今天 HH:mm:ss";
    public static final String FORMAT_YESTERDAY = "昨天 HH:mm:ss";
    public static final String FORMAT_DATE = "MM/dd";

    /**
     * 86,400,000 ms; the day windows step from the computed midnight by this amount.
     */
    private static long oneDayMillis = 24 * 60 * 60 * 1000;

    /**
     * A time in the window starting at the computed midnight gets the today label, one in the
     * window before it gets the yesterday label, and any other time, including a future one, gets
     * the MM/dd form.
     */
    public static String simpleDate(long millis) {
        // Window start is the local midnight of today by the zone's raw offset; daylight saving is
        // not applied. At UTC+8 that is 16:00 UTC of the previous day.
        long endOfToday = 24 * 60 * 60 * 1000 * ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset())
                / (24 * 60 * 60 * 1000)) - TimeZone.getDefault().getRawOffset();
        if (endOfToday <= millis && millis < endOfToday + oneDayMillis) {
            return "今天";
        } else if ((endOfToday - oneDayMillis) <= millis && millis < endOfToday) {
            return "昨天";
        } else {
            return new SimpleDateFormat(TimeUtil.FORMAT_DATE).format(new Date(millis));
        }
    }

    /**
     * Uses the same windows as simpleDate and returns the time with a today or yesterday prefix,
     * or the full FORMAT date-time otherwise.
     */
    public static String playPositonDate(long millis) {
        SimpleDateFormat format = null;
        // The 86,400,000 factor is an int, but multiplying it by the long quotient makes the whole
        // product long, so it cannot overflow.
        long endOfToday = 24 * 60 * 60 * 1000 * ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset())
                / (24 * 60 * 60 * 1000)) - TimeZone.getDefault().getRawOffset();
        if (endOfToday <= millis && millis < endOfToday + oneDayMillis) {
            format = new SimpleDateFormat(TimeUtil.FORMAT_TODAY);
        } else if ((endOfToday - oneDayMillis) <= millis && millis < endOfToday) {
            format = new SimpleDateFormat(TimeUtil.FORMAT_YESTERDAY);
        } else {
            format = new SimpleDateFormat(FORMAT);
        }
        return format.format(new Date(millis));
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String data(long millis, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(millis));
    }

    /**
     * Parses in the default time zone; a ParseException is printed and yields 0, which cannot be
     * told apart from the epoch. parse reads from the start of the text and may stop before its
     * end.
     */
    public static long timeMillis(String time, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            Date data = simpleDateFormat.parse(time);
            return data.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Two keys are put twice with the same value, so the map ends up with 10 entries. A pattern
     * without a date, such as the HHmmss one, parses to a time on the epoch date.
     */
    public static HashMap<String, String> getVideoFileTimeRegexs() {
        HashMap<String, String> regexs = new HashMap<>();
        regexs.put("\\d{2}\\d{2}\\d{2}_\\d{3}", "HHmmss");
        regexs.put("\\d{4}_\\d{2}\\d{2}_\\d{3}", "yyyy_MMdd");
        regexs.put("\\d{4}\\d{2}\\d{2}\\d{2}\\d{2}\\d{2}", "yyyyMMddHHmmss");
        regexs.put("\\d{4}-\\d{2}-\\d{2}_\\d{2}\\d{2}\\d{2}", "yyyy-MM-dd_HHmmss");
        regexs.put("\\d{4}\\d{2}\\d{2}_\\d{2}-\\d{2}-\\d{2}", "yyyyMMdd_HH-mm-ss");
        regexs.put("\\d{4}\\d{2}\\d{2}_\\d{2}\\d{2}\\d{2}_\\d{3}", "yyyyMMdd_HHmmss_SSS");
        regexs.put("\\d{4}_\\d{2}\\d{2}_\\d{3}", "yyyy_MMdd");
        regexs.put("\\d{4}\\d{2}\\d{2}\\d{2}\\d{2}\\d{2}", "yyyyMMddHHmmss");
        regexs.put("\\d{4}\\d{2}\\d{2}_\\d{2}\\d{2}\\d{2}", "yyyyMMdd_HHmmss");
        regexs.put("\\d{4}\\d{2}\\d{2}-\\d{2}\\d{2}\\d{2}", "yyyyMMdd-HHmmss");
        regexs.put("\\d{2}\\d{2}\\d{2}-\\d{2}\\d{2}\\d{2}", "yyMMdd-HHmmss");
        regexs.put("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}", "yyyy-MM-dd HH:mm:ss");
        return regexs;
    }

    /**
     * Last pattern and format that matched in getStartTimeMillisFormString; being static, they are
     * shared by every caller in the process.
     */
    private static String lastStartTimeRegex = null;
    private static String timeFormate = null;

    /**
     * Tries the remembered pattern first, even if it is absent from regexs; otherwise it scans
     * regexs in HashMap iteration order, which is not insertion order, and remembers the first
     * match. A name of 8 digits, underscore, 6 digits, underscore, 3 digits matches several
     * patterns, so the format chosen follows that order. Returns -1 when nothing matches and 0
     * when the match fails to parse.
     */
    public static long getStartTimeMillisFormString(String string, HashMap<String, String> regexs) {
        if (!TextUtils.isEmpty(lastStartTimeRegex) && !TextUtils.isEmpty(timeFormate)) {
            Pattern pattern = Pattern.compile(lastStartTimeRegex);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                String timeString = matcher.group(0);
                return TimeUtil.timeMillis(timeString, timeFormate);
            }
        }
        Set<String> strings = regexs.keySet();
        for (String regex : strings) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                String timeString = matcher.group(0);
                lastStartTimeRegex = regex;
                timeFormate = regexs.get(regex);
                return TimeUtil.timeMillis(timeString, timeFormate);
            }
        }
        return -1;
    }

    /**
     * Separate cache for end times, so start and end lookups each keep their own remembered
     * pattern.
     */
    private static String lastEndTimeRegex = null;
    private static String endTimeFormate = null;

    /**
     * Same lookup as getStartTimeMillisFormString, with the same -1 and 0 results, but it reads
     * and updates the end-time cache.
     */
    public static long getEndTimeMillisFormString(String string, HashMap<String, String> regexs) {
        if (!TextUtils.isEmpty(lastEndTimeRegex) && !TextUtils.isEmpty(endTimeFormate)) {
            Pattern pattern = Pattern.compile(lastEndTimeRegex);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                String timeString = matcher.group(0);
                return TimeUtil.timeMillis(timeString, endTimeFormate);
            }
        }
        Set<String> strings = regexs.keySet();
        for (String regex : strings) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                String timeString = matcher.group(0);
                lastEndTimeRegex = regex;
                endTimeFormate = regexs.get(regex);
                return TimeUtil.timeMillis(timeString, endTimeFormate);
            }
        }
        return -1;
    }
}
