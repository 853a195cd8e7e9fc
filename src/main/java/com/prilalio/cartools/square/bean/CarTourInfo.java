/*
 * Holds one entry with an id, creation time, title, image, link and description, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * fields in the same order, and CREATOR lets Android rebuild instances from a parcel.
 */
package com.prilalio.cartools.square.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarTourInfo implements Parcelable {
    private int adid;
    private String createtime;
    private String title;
    private String adimage;
    private String adurl;
    private String desc;


    public CarTourInfo() {
    }

    /**
     * Reads adid, title, createtime, adimage, adurl, desc; this differs from the declaration order
     * but matches writeToParcel, so adding or moving a field means changing both methods the same
     * way.
     */
    protected CarTourInfo(Parcel in) {
        this.adid = in.readInt();
        this.title = in.readString();
        this.createtime = in.readString();
        this.adimage = in.readString();
        this.adurl = in.readString();
        this.desc = in.readString();
    }

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getAdimage() {
        return adimage;
    }

    public void setAdimage(String adimage) {
        this.adimage = adimage;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is what the Parcel constructor expects; a mismatch would read strings into
        // the wrong fields.
        dest.writeInt(this.adid);
        dest.writeString(this.title);
        dest.writeString(this.createtime);
        dest.writeString(this.adimage);
        dest.writeString(this.adurl);
        dest.writeString(this.desc);
    }

    public static final Creator<CarTourInfo> CREATOR = new Creator<CarTourInfo>() {
        @Override
        public CarTourInfo createFromParcel(Parcel source) {
            return new CarTourInfo(source);
        }

        @Override
        public CarTourInfo[] newArray(int size) {
            return new CarTourInfo[size];
        }
    };
}
