/*
 * Holds the extra fields of a push notification: a nested IosBean with a sound name, two int type
 * codes, a label code, event, alarm and record ids, an H5 link and an object id. All members are
 * plain accessors, apart from toString, which prints every field for logging.
 */
package com.prilalio.cartools.bean;

public class NotifyExtrasBean {


    /**
     * Null unless the payload supplied it, and IosBean holds only the sound string.
     */
    private IosBean ios;
    /**
     * msg_type and messageType are separate ints, and nothing here ties one to the other.
     */
    private int msg_type;
    private String eventid;
    /**
     * A long, matching the alarmid in MessageBoxBean's alarm records.
     */
    private long alarmid;
    private String recId;
    private int messageType;
    private int lableType;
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

    public long getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(long alarmid) {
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

    @Override
    public String toString() {
        // ios is printed with IosBean's inherited Object.toString, so the output shows a class
        // name and hash code rather than the sound. Null fields print as null.
        return "NotifyExtrasBean{" +
                "ios=" + ios +
                ", msg_type=" + msg_type +
                ", eventid='" + eventid + '\'' +
                ", alarmid=" + alarmid +
                ", recId='" + recId + '\'' +
                ", messageType=" + messageType +
                ", lableType=" + lableType +
                ", h5Url='" + h5Url + '\'' +
                ", objectid='" + objectid + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be created without a NotifyExtrasBean instance.
     */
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
