package com.prilalio.cartools.widget.scale;

/**
 * Number of events stored on one day (eventDate "yyyy-MM-dd").
 */
public class CalendarStorageBean {

    private int eventCount;
    private String eventDate;

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }
}
