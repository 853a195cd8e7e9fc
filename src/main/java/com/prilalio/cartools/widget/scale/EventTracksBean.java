/*
 * Data holder for one vehicle track point: a lat/lon position, a second rlat/rlon pair, heading,
 * speed, mileage, time strings and status text. Getters exist for id, gpsTime, direct, lat and
 * lon, and every field has a setter.
 */
package com.prilalio.cartools.widget.scale;

/**
 * One track point of a vehicle (server fields).
 */
public class EventTracksBean {

    private int direct;
    /**
     * Times stay strings; nothing here parses or orders them.
     */
    private String gpsTime;
    private int id;
    private double lat;
    private double lon;
    private int mile;
    private String posmode;
    private String rcvTime;
    /**
     * A second coordinate pair, kept separate from lat and lon; this class does not convert
     * between the two.
     */
    private double rlat;
    private double rlon;
    /**
     * Numeric fields are primitives, so an absent value defaults to 0.
     */
    private int speed;
    private String status;

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMile(int mile) {
        this.mile = mile;
    }

    public void setPosmode(String posmode) {
        this.posmode = posmode;
    }

    public void setRcvTime(String rcvTime) {
        this.rcvTime = rcvTime;
    }

    public void setRlat(double rlat) {
        this.rlat = rlat;
    }

    public void setRlon(double rlon) {
        this.rlon = rlon;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
