/*
 * Holds one recorded event's details (time, type code, id, thumbnail and video locations, a
 * position, size and progress counters, status, file name, address and a favourite flag) and
 * passes it between Android components as a Parcelable. An instance is built by the short
 * constructor or by setters, flattened by writeToParcel, and rebuilt through CREATOR and the
 * Parcel constructor. Those two walk the fields in one fixed order, so a new field must go into
 * both at the same position.
 */
package com.prilalio.cartools.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EventInfo implements Parcelable {
    /**
     * Type codes kept in event_type. An event whose type was never set holds 0, so it reads the
     * same as EVENT_TYPE_ALL.
     */
    public static final int EVENT_TYPE_ALL = 0;
    public static final int EVENT_TYPE_START = 1;
    public static final int EVENT_TYPE_STOP = 2;
    public static final int EVENT_TYPE_BRAKE = 3;
    public static final int EVENT_TYPE_LOCK = 4;
    public static final int EVENT_TYPE_SPEED_FAST = 5;
    public static final int EVENT_TYPE_SPEED_SLOW = 6;
    public static final int EVENT_TYPE_NORMAL = 7;
    /**
     * This code sits outside the 0 to 7 run, so any range check on type codes has to allow for it
     * separately.
     */
    public static final int EVENT_TYPE_ZHUAPAI = 103;//抓拍
    private String event_time;
    private int event_type;
    private int eventid;
    private String key_thum_url;
    private String key_video_path;
    private String key_video_url;
    private String ori_video_path;
    private PositionInfo pos;
    /**
     * size and currentsize are plain ints, and nothing here keeps currentsize at or below size.
     */
    private int size;
    private int currentsize;
    private int status;
    private String filename;
    private String address;//地址
    private int isLoved;//是否被收藏

    /**
     * Sets only these five fields. eventid, size, currentsize, status and isLoved stay 0, and the
     * path, filename and address strings stay null. pos is stored by reference.
     */
    public EventInfo(String event_time, int event_type, String key_thum_url, String key_video_url, PositionInfo pos) {
        this.event_time = event_time;
        this.event_type = event_type;
        this.key_thum_url = key_thum_url;
        this.key_video_url = key_video_url;
        this.pos = pos;
    }

    public EventInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, two ints, four strings, the
     * position, three ints, two strings, then an int. Any mismatch shifts every later read onto
     * the wrong field.
     */
    protected EventInfo(Parcel in) {
        event_time = in.readString();
        event_type = in.readInt();
        eventid = in.readInt();
        key_thum_url = in.readString();
        key_video_path = in.readString();
        key_video_url = in.readString();
        ori_video_path = in.readString();
        // Passing PositionInfo's class loader lets the parcel locate that class while
        // unmarshalling. A null pos written by writeParcelable comes back as null.
        pos = in.readParcelable(PositionInfo.class.getClassLoader());
        size = in.readInt();
        currentsize = in.readInt();
        status = in.readInt();
        filename = in.readString();
        address = in.readString();
        isLoved = in.readInt();
    }

    /**
     * Android's Parcelable contract needs this public static field named CREATOR. A receiver uses
     * it to rebuild an EventInfo from a Parcel or to allocate an array of them.
     */
    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
        @Override
        public EventInfo createFromParcel(Parcel in) {
            return new EventInfo(in);
        }

        @Override
        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public String getKey_thum_url() {
        return key_thum_url;
    }

    public void setKey_thum_url(String key_thum_url) {
        this.key_thum_url = key_thum_url;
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

    public String getOri_video_path() {
        return ori_video_path;
    }

    public void setOri_video_path(String ori_video_path) {
        this.ori_video_path = ori_video_path;
    }

    public PositionInfo getPos() {
        return pos;
    }

    public void setPos(PositionInfo pos) {
        this.pos = pos;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrentsize() {
        return currentsize;
    }

    public void setCurrentsize(int currentsize) {
        this.currentsize = currentsize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsLoved() {
        return isLoved;
    }

    public void setIsLoved(int isLoved) {
        this.isLoved = isLoved;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event_time);
        dest.writeInt(event_type);
        dest.writeInt(eventid);
        dest.writeString(key_thum_url);
        dest.writeString(key_video_path);
        dest.writeString(key_video_url);
        dest.writeString(ori_video_path);
        // The flags pass straight through, so the nested position is written in the same mode as
        // this object.
        dest.writeParcelable(pos, flags);
        dest.writeInt(size);
        dest.writeInt(currentsize);
        dest.writeInt(status);
        dest.writeString(filename);
        dest.writeString(address);
        dest.writeInt(isLoved);
    }

    @Override
    public String toString() {
        // filename, address and isLoved are left out of this text, so two events that differ only
        // in those fields print alike.
        return "EventInfo{" +
                "event_time='" + event_time + '\'' +
                ", event_type=" + event_type +
                ", eventid=" + eventid +
                ", key_thum_url='" + key_thum_url + '\'' +
                ", key_video_path='" + key_video_path + '\'' +
                ", key_video_url='" + key_video_url + '\'' +
                ", ori_video_path='" + ori_video_path + '\'' +
                ", pos=" + pos +
                ", size=" + size +
                ", currentsize=" + currentsize +
                ", status=" + status +
                '}';
    }
}
