/*
 * Holds a list of events, each with its id, type, time, serial number, position, city, links to
 * key-frame images, a thumbnail and videos, plus a selection flag. Unlike
 * SnapShotBean.EventlistBean, EventEntity is an inner class rather than a static one, so every
 * instance needs an enclosing SnapShotListBean. Its serial number is a String rather than an
 * Object.
 */
package com.prilalio.cartools.bean;

import java.util.List;

public class SnapShotListBean {


    private List<EventEntity> eventlist;

    public List<EventEntity> getEventlist() {
        return eventlist;
    }

    public void setEventlist(List<EventEntity> eventlist) {
        this.eventlist = eventlist;
    }

    /**
     * As a non-static inner class, its implicit constructor takes the enclosing SnapShotListBean,
     * so new instances come from outer.new EventEntity().
     */
    public class EventEntity {

        private int eventid;
        private int event_type;
        private String event_time;
        private String serialNumber;
        private PositionInfo pos;
        private String city;

        private List<String> key_image_url;
        private String key_thum_url; //地址
        private String key_video_url;
        private String key_video_path;

        private String ori_video_path;//原始视频
        /**
         * A primitive, so it starts as false and can never hold null.
         */
        private boolean isSelected;


        /**
         * Same rule as the other event class: the entry at index 0 of key_image_url, or null when
         * the list is null or empty.
         */
        public String getKey_image() {
            if(key_image_url != null && key_image_url.size() > 0) {
                return key_image_url.get(0);
            }
            return null;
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

        public PositionInfo getPos() {
            return pos;
        }

        public void setPos(PositionInfo pos) {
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
         * The primitive is boxed to Boolean on return, so this never returns null.
         */
        public Boolean getSelected() {
            return isSelected;
        }

        /**
         * Unboxes the argument, so passing a null Boolean throws NullPointerException.
         */
        public void setSelected(Boolean selected) {
            isSelected = selected;
        }

        public List<String> getKey_image_url() {
            return key_image_url;
        }

        public void setKey_image_url(List<String> key_image_url) {
            this.key_image_url = key_image_url;
        }
    }


}
