/*
 * Carries one event record: city, time, numeric type and id, several thumbnail, video and image
 * locations, a serial number, and a nested position. The class only stores values; nothing is
 * parsed or checked, so each field stays null, 0 or 0.0 until its setter runs.
 */
package com.prilalio.cartools.bean;

import java.util.List;

public class XXX {
    private String city;
    /**
     * The event time is kept as a String and never converted here.
     */
    private String event_time;
    private int event_type;
    private int eventid;
    private String key_thum_url;
    private String key_video_path;
    private String key_video_url;
    /**
     * The getter returns the very list the setter stored, not a copy, so changes made through
     * either reference are shared; null is accepted.
     */
    private List<String> key_image_url;
    private String ori_video_path;
    private PosEntity pos;
    private String serialNumber;

    /**
     * An explicit no-arg constructor, so the object can be created empty and filled through
     * setters.
     */
    public XXX() {
    }


    public String getKey_video_url() {
        return key_video_url;
    }

    public void setKey_video_url(String key_video_url) {
        this.key_video_url = key_video_url;
    }

    public String getKey_video_path() {
        return key_video_path;
    }

    public void setKey_video_path(String key_video_path) {
        this.key_video_path = key_video_path;
    }

    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public PosEntity getPos() {
        return pos;
    }

    public void setPos(PosEntity pos) {
        this.pos = pos;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKey_thum_url() {
        return key_thum_url;
    }

    public void setKey_thum_url(String key_thum_url) {
        this.key_thum_url = key_thum_url;
    }

    public List<String> getKey_image_url() {
        return key_image_url;
    }

    public void setKey_image_url(List<String> key_image_url) {
        this.key_image_url = key_image_url;
    }

    public String getOri_video_path() {
        return ori_video_path;
    }

    public void setOri_video_path(String ori_video_path) {
        this.ori_video_path = ori_video_path;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    /**
     * PosEntity is a non-static inner class, so every instance holds a hidden reference to an
     * enclosing XXX. Creating one requires an existing XXX, as in outer.new PosEntity().
     */
    public class PosEntity {
        /**
         * gpstime is plain text, while lat and lng are doubles that read 0.0 when never set.
         */
        private String gpstime;
        private double lat;
        private double lng;

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getGpstime() {
            return gpstime;
        }

        public void setGpstime(String gpstime) {
            this.gpstime = gpstime;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }
}
