/*
 * Holds one image event record with ids, coordinates, speed, direction, timestamps as text, media
 * URLs and an event type label, plus a selection flag. It implements Android Parcelable so
 * instances can be passed through a Parcel. writeToParcel writes twelve fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * selected flag is not written, so a copy rebuilt from a Parcel always starts unselected.
 */
package com.prilalio.cartools.personpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgListBean implements Parcelable {
    /**
     * Kept only in memory; writeToParcel skips it, so it resets to false after unparcelling.
     */
    private boolean selected;//是否选中

    /**
     * "EventID": 0,
     * "ObjectID": 7572,
     * "Speed": 0,
     * "Direct": 0,
     * "CreateTime": "2017-08-28 17:21:40",
     * "GPSTime": "2017-08-28 17:22:18",
     * "KeyImageUrl": "",
     * "KeyThumUrl": "",
     * "KeyVideoUrl": "",
     * "EventType": "无"
     */


    private int EventID;
    private int ObjectID;
    private double Lng;
    private double Lat;
    private int Speed;
    private int Direct;
    private String CreateTime;
    private String GPSTime;
    private String KeyImageUrl;
    private String KeyThumUrl;
    private String KeyVideoUrl;
    private String EventType;

    /**
     * The no-arg constructor leaves every field at its Java default, for code that fills the bean
     * through setters.
     */
    public ImgListBean() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, ints and doubles included. Reordering
     * either side shifts every later field; for example, swapping Lng and Lat here would silently
     * exchange the coordinates.
     */
    protected ImgListBean(Parcel in) {
        EventID = in.readInt();
        ObjectID = in.readInt();
        Lng = in.readDouble();
        Lat = in.readDouble();
        Speed = in.readInt();
        Direct = in.readInt();
        CreateTime = in.readString();
        GPSTime = in.readString();
        KeyImageUrl = in.readString();
        KeyThumUrl = in.readString();
        KeyVideoUrl = in.readString();
        EventType = in.readString();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getEventID() {
        return EventID;
    }

    public void setEventID(int eventID) {
        EventID = eventID;
    }

    public int getObjectID() {
        return ObjectID;
    }

    public void setObjectID(int objectID) {
        ObjectID = objectID;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getDirect() {
        return Direct;
    }

    public void setDirect(int direct) {
        Direct = direct;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getGPSTime() {
        return GPSTime;
    }

    public void setGPSTime(String GPSTime) {
        this.GPSTime = GPSTime;
    }

    public String getKeyImageUrl() {
        return KeyImageUrl;
    }

    public void setKeyImageUrl(String keyImageUrl) {
        KeyImageUrl = keyImageUrl;
    }

    public String getKeyThumUrl() {
        return KeyThumUrl;
    }

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public void setKeyThumUrl(String keyThumUrl) {
        KeyThumUrl = keyThumUrl;
    }

    public String getKeyVideoUrl() {
        return KeyVideoUrl;
    }

    public void setKeyVideoUrl(String keyVideoUrl) {
        KeyVideoUrl = keyVideoUrl;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<ImgListBean> CREATOR = new Creator<ImgListBean>() {
        @Override
        public ImgListBean createFromParcel(Parcel in) {
            return new ImgListBean(in);
        }

        @Override
        public ImgListBean[] newArray(int size) {
            return new ImgListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor reads; a new field must be added at
        // the same position on both sides.
        dest.writeInt(EventID);
        dest.writeInt(ObjectID);
        dest.writeDouble(Lng);
        dest.writeDouble(Lat);
        dest.writeInt(Speed);
        dest.writeInt(Direct);
        dest.writeString(CreateTime);
        dest.writeString(GPSTime);
        dest.writeString(KeyImageUrl);
        dest.writeString(KeyThumUrl);
        dest.writeString(KeyVideoUrl);
        dest.writeString(EventType);
    }
}
