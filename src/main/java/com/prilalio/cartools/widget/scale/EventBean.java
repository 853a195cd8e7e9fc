/*
 * Data holder for one labeled driving event. It groups label codes and text, several time stamps
 * kept as strings, and start and stop positions as longitude/latitude doubles. Each field is set
 * on its own through a setter, with no checks between them, so start and stop values need not
 * agree.
 */
package com.prilalio.cartools.widget.scale;

/**
 * One labelled driving event (server fields).
 */
public class EventBean {

    private int eventID;
    private int lableSubType;
    private int lableType;
    private String lableDesc;
    /**
     * Time values are stored as given; nothing in this class parses them or compares them.
     */
    private String rcvTime;
    private String GPSTime;
    private String startTime;
    private String stopTime;
    /**
     * Coordinates are primitive doubles, so a value never set reads as 0.0 rather than null.
     */
    private double startLon;
    private double startLat;
    private double stopLon;
    private double stopLat;

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public void setLableSubType(int lableSubType) {
        this.lableSubType = lableSubType;
    }

    public void setLableType(int lableType) {
        this.lableType = lableType;
    }

    public void setLableDesc(String lableDesc) {
        this.lableDesc = lableDesc;
    }

    public void setRcvTime(String rcvTime) {
        this.rcvTime = rcvTime;
    }

    public void setGPSTime(String GPSTime) {
        this.GPSTime = GPSTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStopLon(double stopLon) {
        this.stopLon = stopLon;
    }

    public void setStopLat(double stopLat) {
        this.stopLat = stopLat;
    }
}
