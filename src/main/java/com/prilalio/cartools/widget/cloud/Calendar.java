/*
 * Mutable day record used by the month grid. Year, month and day identify the date, and scheme
 * text and color carry an optional mark. isSameDay compares only the three date fields, and
 * toString zero-pads them into a fixed eight-character string.
 */
package com.prilalio.cartools.widget.cloud;

import java.util.Locale;

/**
 * 月历上的一天; 可带标记文字和标记颜色(scheme)。toString() 为 "yyyyMMdd", 用作标记表的键。
 */
public class Calendar {

    private int year;
    /** 1-12 */
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;
    /** 是否属于当前显示的月份 */
    private boolean currentMonth = true;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /**
     * Package-private. In this package, monthDays sets it to false for the padding days borrowed
     * from adjacent months.
     */
    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    /**
     * Scheme fields and currentMonth are ignored, so a padding cell matches the same date in its
     * own month. A null argument never matches.
     */
    boolean isSameDay(Calendar other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }

    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII under any default locale. Each field is zero-padded,
        // e.g. month 3 becomes 03.
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
