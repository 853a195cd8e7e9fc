/*
 * Holds the extra fields carried with a pass-through message, including a nested IosBean that
 * holds only a sound string; every accessor just stores or returns its field.
 */
package com.prilalio.libbase.bean;

/**
 * 透传消息
 */
public class NotifyExtrasBean {

    /**
     * msg_type and messageType are two separate ints; setting one leaves the other unchanged.
     */
    private int msg_type;
    /**
     * eventid is a String while alarmid is an int; when absent they default to null and 0.
     */
    private String eventid;
    private int alarmid;
    /**
     * Null until setIos is called, so getIos().getSound() needs a null check first.
     */
    private IosBean ios;

    private int messageType;
    private String recId;
    private int lableType;

    /**
     * h5Url and objectid are Strings and stay null until they are set.
     */
    private String h5Url;
    private String objectid;

    public IosBean getIos() {
        return ios;
    }

    public void setIos(IosBean ios) {
        this.ios = ios;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public int getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(int alarmid) {
        this.alarmid = alarmid;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getLableType() {
        return lableType;
    }

    public void setLableType(int lableType) {
        this.lableType = lableType;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public static class IosBean {

        private String sound;

        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }
    }
}
