/*
 * Holds one entry of an event recording list. It carries numeric event and object ids, an untyped
 * device id, an integer event type and the event time as text. It also carries the integer
 * isLoved, a PositionInfo position, key video and thumbnail URLs, an original video path, and
 * lists of image URLs and video paths. Every method is a plain getter or setter, and the lists are
 * stored and returned without copying.
 */
package com.prilalio.cartools.personpage.bean;

import com.prilalio.cartools.bean.PositionInfo;

import java.util.List;

/**
 * 获取事件录像列表实体类
 */

public class EventlistBean {

    /**
     * eventid : 1040242
     * objectid : 20925
     * deviceid : null
     * event_type : 12
     * event_time : 2017-08-22 22:10:30
     * isLoved : 0
     * pos : {"lat":0.0,"lon":0.0,"altitude":0,"speed":"0.0","angle":201}
     * key_video_url : video url
     * key_thum_url : thumbnail url
     * ori_video_path :
     * key_image_url : list of image urls
     * rel_video_path : list of video urls
     */

    private int eventid;
    private int objectid;
    /**
     * Typed as Object, so any value, including null as in the sample above, can be held; callers
     * must check or cast the type before use.
     */
    private Object deviceid;
    private int event_type;
    /**
     * The time is kept as raw text in the sample's format and is never parsed into a date type
     * here.
     */
    private String event_time;
    /**
     * An int rather than a boolean, defaulting to 0 until set.
     */
    private int isLoved;
    /**
     * The position is a separate PositionInfo object and stays null until setPos is called.
     */
    private PositionInfo pos;
    private String key_video_url;
    private String key_thum_url;
    private String ori_video_path;
    /**
     * Both lists are null until set, so an absent list and an empty list are distinct states that
     * callers must handle separately.
     */
    private List<String> key_image_url;
    private List<String> rel_video_path;

    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public int getObjectid() {
        return objectid;
    }

    public void setObjectid(int objectid) {
        this.objectid = objectid;
    }

    public Object getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(Object deviceid) {
        this.deviceid = deviceid;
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

    public int getIsLoved() {
        return isLoved;
    }

    public void setIsLoved(int isLoved) {
        this.isLoved = isLoved;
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

    public List<String> getKey_image_url() {
        return key_image_url;
    }

    public void setKey_image_url(List<String> key_image_url) {
        this.key_image_url = key_image_url;
    }

    public List<String> getRel_video_path() {
        return rel_video_path;
    }

    public void setRel_video_path(List<String> rel_video_path) {
        this.rel_video_path = rel_video_path;
    }

}
