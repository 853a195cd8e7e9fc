/*
 * Carries one splash-screen advertisement entry (image, click address, date range, show flag,
 * delay and flag) and lets it travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the eight fields in the same order and with the same types,
 * because a Parcel is read sequentially with no field names. CREATOR is what the platform uses to
 * rebuild instances from a Parcel.
 */
package com.prilalio.cartools.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SplashAdInfo implements Parcelable {
    private int adid; //广告id
    private String imgurl;//广告图片
    private String clickurl;//广告地址
    private String startdate;//开始日期
    private String enddate;//结束日期
    private int isshow; //是否显示
    private int delary; //延迟时间
    private int flag;

    public SplashAdInfo() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them: one int, four strings, then three ints.
     * Adding or moving a field in one method but not the other shifts every later read.
     */
    protected SplashAdInfo(Parcel in) {
        adid = in.readInt();
        imgurl = in.readString();
        clickurl = in.readString();
        startdate = in.readString();
        enddate = in.readString();
        isshow = in.readInt();
        delary = in.readInt();
        flag = in.readInt();
    }

    /**
     * Parcelable requires this static field, which the platform looks up to turn a Parcel back
     * into objects.
     */
    public static final Creator<SplashAdInfo> CREATOR = new Creator<SplashAdInfo>() {
        @Override
        public SplashAdInfo createFromParcel(Parcel in) {
            return new SplashAdInfo(in);
        }

        @Override
        public SplashAdInfo[] newArray(int size) {
            return new SplashAdInfo[size];
        }
    };

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public int getDelary() {
        return delary;
    }

    public void setDelary(int delary) {
        this.delary = delary;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(adid);
        parcel.writeString(imgurl);
        parcel.writeString(clickurl);
        parcel.writeString(startdate);
        parcel.writeString(enddate);
        parcel.writeInt(isshow);
        parcel.writeInt(delary);
        parcel.writeInt(flag);
    }


    @Override
    public String toString() {
        return "SplashAdInfo{" +
                "adid=" + adid +
                ", imgurl='" + imgurl + '\'' +
                ", clickurl='" + clickurl + '\'' +
                ", startdate='" + startdate + '\'' +
                ", enddate='" + enddate + '\'' +
                ", isshow=" + isshow +
                ", delary=" + delary +
                ", flag=" + flag +
                '}';
    }
}
