/*
 * Holds one day's summary as mutable fields: a date string, a duration and an event count as ints,
 * and an enable flag. Setters store values without checks; unset ints read 0 and the flag reads
 * false.
 */
package com.prilalio.cartools.widget.scale;

public class CalendarBean {

    private String date;
    private int video_duration;
    private int event_count;
    private boolean is_enable;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public int getEvent_count() {
        return event_count;
    }

    public void setEvent_count(int event_count) {
        this.event_count = event_count;
    }

    public boolean isIs_enable() {
        return is_enable;
    }

    public void setIs_enable(boolean is_enable) {
        this.is_enable = is_enable;
    }
}
