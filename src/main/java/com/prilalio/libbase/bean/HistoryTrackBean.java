/*
 * Holds a history track as two lists: playback points in ListPlayBean and events in ListEventBean,
 * each a plain bean read and written through getters and setters. The outer bean stores and
 * returns the list references it was given, so callers share the same list objects, and both lists
 * stay null until they are set. Nothing here sorts, filters or links points to events.
 */
package com.prilalio.libbase.bean;

import java.util.List;

/**
 * 历史轨迹实体
 */

public class HistoryTrackBean {

    /**
     * Null, not empty, until setListPlay is called, so callers must check it before iterating.
     */
    private List<ListPlayBean> listPlay;

    /**
     * listEvent is independent of listPlay; the two lists need not have the same length or order.
     */
    private List<ListEventBean> listEvent;

    /**
     * Returns the stored list itself, so adding to or removing from it changes this bean's
     * contents.
     */
    public List<ListEventBean> getListEvent() {
        return listEvent;
    }

    public void setListEvent(List<ListEventBean> listEvent) {
        this.listEvent = listEvent;
    }

    public List<ListPlayBean> getListPlay() {
        return listPlay;
    }

    /**
     * Stores the given reference without copying it; later changes to the caller's list show
     * through getListPlay.
     */
    public void setListPlay(List<ListPlayBean> listPlay) {
        this.listPlay = listPlay;
    }

    /**
     * One playback point; every field is a plain value, with ints and doubles defaulting to 0 and
     * Strings to null when never set.
     */
    public static class ListPlayBean {

        private int id;
        private double lon;
        private double lat;
        /**
         * rlon and rlat are separate doubles from lon and lat; nothing here converts between the
         * two pairs or keeps them in step.
         */
        private double rlon;
        private double rlat;
        /**
         * speed, direct and mile are ints, so they can hold only whole numbers.
         */
        private int speed;
        private int direct;
        private int mile;
        private String status;
        private String posmode;
        /**
         * gpsTime and rcvTime are text in whatever format was set; they must be parsed before two
         * points can be ordered by time.
         */
        private String gpsTime;
        private String rcvTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getRlon() {
            return rlon;
        }

        public void setRlon(double rlon) {
            this.rlon = rlon;
        }

        public double getRlat() {
            return rlat;
        }

        public void setRlat(double rlat) {
            this.rlat = rlat;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public int getDirect() {
            return direct;
        }

        public void setDirect(int direct) {
            this.direct = direct;
        }

        public int getMile() {
            return mile;
        }

        public void setMile(int mile) {
            this.mile = mile;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPosmode() {
            return posmode;
        }

        public void setPosmode(String posmode) {
            this.posmode = posmode;
        }

        public String getGpsTime() {
            return gpsTime;
        }

        public void setGpsTime(String gpsTime) {
            this.gpsTime = gpsTime;
        }

        public String getRcvTime() {
            return rcvTime;
        }

        public void setRcvTime(String rcvTime) {
            this.rcvTime = rcvTime;
        }
    }

    /**
     * One event along the track; its field names start with capitals, unlike ListPlayBean's, and
     * its longitude field is Lng rather than lon.
     */
    public static class ListEventBean {

        private int EventID;
        private int ObjectID;
        private double Lng;
        private double Lat;
        private int Speed;
        private int Direct;
        /**
         * CreateTime, KeyImageUrl and city are typed Object, so callers must check the runtime
         * type before casting; a wrong cast throws ClassCastException.
         */
        private Object CreateTime;
        private String GPSTime;
        private Object KeyImageUrl;
        /**
         * KeyVideoUrl and KeyThumUrl are Strings, while KeyImageUrl is an Object.
         */
        private String KeyVideoUrl;
        private String EventType;
        private String EventTime;
        /**
         * EventTime, EventTimeYY and EventTimeHH are three independent Strings; setting EventTime
         * does not update the other two.
         */
        private String EventTimeYY;
        private String EventTimeHH;
        private String KeyThumUrl;
        private Object city;

        public int getEventID() {
            return EventID;
        }

        public void setEventID(int EventID) {
            this.EventID = EventID;
        }

        public int getObjectID() {
            return ObjectID;
        }

        public void setObjectID(int ObjectID) {
            this.ObjectID = ObjectID;
        }

        public double getLng() {
            return Lng;
        }

        public void setLng(double Lng) {
            this.Lng = Lng;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        public int getSpeed() {
            return Speed;
        }

        public void setSpeed(int Speed) {
            this.Speed = Speed;
        }

        public int getDirect() {
            return Direct;
        }

        public void setDirect(int Direct) {
            this.Direct = Direct;
        }

        public Object getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(Object CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getGPSTime() {
            return GPSTime;
        }

        public void setGPSTime(String GPSTime) {
            this.GPSTime = GPSTime;
        }

        public Object getKeyImageUrl() {
            return KeyImageUrl;
        }

        public void setKeyImageUrl(Object KeyImageUrl) {
            this.KeyImageUrl = KeyImageUrl;
        }

        public String getKeyVideoUrl() {
            return KeyVideoUrl;
        }

        public void setKeyVideoUrl(String KeyVideoUrl) {
            this.KeyVideoUrl = KeyVideoUrl;
        }

        public String getEventType() {
            return EventType;
        }

        public void setEventType(String EventType) {
            this.EventType = EventType;
        }

        public String getEventTime() {
            return EventTime;
        }

        public void setEventTime(String EventTime) {
            this.EventTime = EventTime;
        }

        public String getEventTimeYY() {
            return EventTimeYY;
        }

        public void setEventTimeYY(String EventTimeYY) {
            this.EventTimeYY = EventTimeYY;
        }

        public String getEventTimeHH() {
            return EventTimeHH;
        }

        public void setEventTimeHH(String EventTimeHH) {
            this.EventTimeHH = EventTimeHH;
        }

        public String getKeyThumUrl() {
            return KeyThumUrl;
        }

        public void setKeyThumUrl(String KeyThumUrl) {
            this.KeyThumUrl = KeyThumUrl;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

    }
}
