/*
 * Value holder for a date bar label: its text, a millisecond time used for ordering, the time bar
 * position it jumps to, and its own place in the date bar. That place is not a constructor
 * argument, so it stays 0 until setDateBarPosition is called.
 */
package com.prilalio.wifirecorder.timebar;

import java.util.Comparator;

/**
 * One label of the date bar and the time bar position it jumps to.
 */
public class DateItem {

    private String date;
    private long time;
    /** 时间轴上该日期第一个条目的位置 */
    private int position;
    /** 在日期栏中的位置 */
    private int dateBarPosition;

    public DateItem(String date, long time, int position) {
        this.date = date;
        this.time = time;
        this.position = position;
    }

    public String getDate() {
        return date;
    }

    public long getTime() {
        return time;
    }

    public int getPosition() {
        return position;
    }

    public int getDateBarPosition() {
        return dateBarPosition;
    }

    public void setDateBarPosition(int dateBarPosition) {
        this.dateBarPosition = dateBarPosition;
    }

    /**
     * Earliest time first.
     */
    public static class DateComparator implements Comparator<DateItem> {
        @Override
        public int compare(DateItem o1, DateItem o2) {
            // Long.compare gives the sign directly, where subtracting two longs and casting to int
            // could overflow.
            return Long.compare(o1.time, o2.time);
        }
    }
}
