/*
 * Models a list of recorded events, each with its media locations (key-frame video, thumbnail,
 * original video and images), its type, time and position. SnapShotBean only wraps the list.
 * EventlistBean is a static nested class, so it can be created through either constructor without
 * an outer SnapShotBean instance, and its fields are then filled through the setters.
 */
package com.prilalio.cartools.bean;

import java.util.List;

public class SnapShotBean {
    /**
     * Null until set, so callers must expect null as well as an empty list.
     */
    private List<EventlistBean> eventlist;

    public List<EventlistBean> getEventlist() {
        return eventlist;
    }

    public void setEventlist(List<EventlistBean> eventlist) {
        this.eventlist = eventlist;
    }

    public static class EventlistBean {

        /**
         * Typed as Object, so it keeps whatever value is assigned, number or text, without any
         * conversion.
         */
        private Object serialNumber;//流水号

//        事件关键帧视频地址url
        private String key_video_url;
//        事件关键帧视频路径
        private String key_video_path;
        private String key_thum_url;
//        事件关键帧视频对应的原始视频地址
        private String ori_video_path;
//        事件关键帧图片地址集合
        private List<String> key_image_url;

        private int eventid;
        private int event_type;
        private String event_time;
        private PositionInfo pos;

        /**
         * Sets only eventid; every other field starts as null or zero.
         */
        public EventlistBean(int id) {
            eventid = id;
        }

        /**
         * Leaves all fields at their defaults, to be filled later through the setters.
         */
        public EventlistBean() {
        }

        public List<String> getKey_image_url() {
            return key_image_url;
        }

        public void setKey_image_url(List<String> key_image_url) {
            this.key_image_url = key_image_url;
        }

        /**
         * Returns the first image address, or null when the list is null or empty; with three
         * addresses it returns the one at index 0 and ignores the rest.
         */
        public String getKey_image() {
            if(key_image_url != null && key_image_url.size() > 0) {
                return key_image_url.get(0);
            }
            return null;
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

        public String getEvent_time() {
            return event_time;
        }

        public void setEvent_time(String event_time) {
            this.event_time = event_time;
        }

        public PositionInfo getPos() {
            return pos;
        }

        public void setPos(PositionInfo pos) {
            this.pos = pos;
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

        public String getKey_thum_url() {
            return key_thum_url;
        }

        public void setKey_thum_url(String key_thum_url) {
            this.key_thum_url = key_thum_url;
        }

        public String getOri_video_path() {
            return ori_video_path;
        }

        public void setOri_video_path(String ori_video_path) {
            this.ori_video_path = ori_video_path;
        }

        public Object getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(Object serialNumber) {
            this.serialNumber = serialNumber;
        }

    }
}
