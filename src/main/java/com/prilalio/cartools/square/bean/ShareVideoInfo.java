/*
 * Carries a video's URL, thumbnail URL, caption and type code between screens as a Parcelable;
 * VideoShareActivity receives it, fills in the caption and passes it on for sharing.
 */
package com.prilalio.cartools.square.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareVideoInfo implements Parcelable {
    private String videourl;
    private String thumurl;
    private String videodesc;
    /**
     * Codes 1 to 6 and -1 select a caption hashtag in VideoShareActivity; the no-argument and
     * two-argument constructors leave it at 0, which gives no hashtag.
     */
    private int videotype;

    public ShareVideoInfo() {
    }

    public ShareVideoInfo(String videourl, String thumurl) {
        this.videourl = videourl;
        this.thumurl = thumurl;
    }

    public ShareVideoInfo(String videourl, String thumurl, int videotype) {
        this.videourl = videourl;
        this.thumurl = thumurl;
        this.videotype = videotype;
    }

    /**
     * Reads the four fields in the order writeToParcel writes them (videourl, thumurl, videodesc,
     * videotype), so both must change together.
     */
    protected ShareVideoInfo(Parcel in) {
        this.videourl = in.readString();
        this.thumurl = in.readString();
        this.videodesc = in.readString();
        this.videotype = in.readInt();
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getThumurl() {
        return thumurl;
    }

    public void setThumurl(String thumurl) {
        this.thumurl = thumurl;
    }

    public String getVideodesc() {
        return videodesc;
    }

    public void setVideodesc(String videodesc) {
        this.videodesc = videodesc;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.videourl);
        parcel.writeString(this.thumurl);
        parcel.writeString(this.videodesc);
        parcel.writeInt(this.videotype);
    }

    public static final Creator<ShareVideoInfo> CREATOR = new Creator<ShareVideoInfo>() {
        @Override
        public ShareVideoInfo createFromParcel(Parcel source) {
            return new ShareVideoInfo(source);
        }

        @Override
        public ShareVideoInfo[] newArray(int size) {
            return new ShareVideoInfo[size];
        }
    };
}
