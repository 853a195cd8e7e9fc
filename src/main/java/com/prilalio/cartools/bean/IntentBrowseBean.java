/*
 * Carries a web page URL plus progress-bar styling between Android components as a Parcelable.
 * writeToParcel writes the URL and then five ints, and the protected Parcel constructor reads them
 * back in the same order. CREATOR calls that constructor when the system rebuilds the object. The
 * public constructors each fill a different subset of fields, and every int left unset stays 0.
 */
package com.prilalio.cartools.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntentBrowseBean implements Parcelable {

    @Override
    public int describeContents() {
        // Returns 0 because no field holds special objects such as file descriptors that would
        // need flagging.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is url, color, background, height, start, end, and it must match the
        // read order in the Parcel constructor. If a field is added to one list but not the other,
        // later values shift, so a height would be read back as a background color.
        dest.writeString(url);
        dest.writeInt(progressColor);
        dest.writeInt(progressBgColor);
        dest.writeInt(progressHeight);
        dest.writeInt(progressStartColor);
        dest.writeInt(progressEndColor);
    }

    /**
     * Protected, so code outside the package and subclasses rebuilds instances through CREATOR
     * instead.
     */
    protected IntentBrowseBean(Parcel in) {
        url = in.readString();
        progressColor = in.readInt();
        progressBgColor = in.readInt();
        progressHeight = in.readInt();
        progressStartColor = in.readInt();
        progressEndColor = in.readInt();
    }

    /**
     * Android looks up a static field with exactly this name to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray supplies typed arrays.
     */
    public static final Creator<IntentBrowseBean> CREATOR = new Creator<IntentBrowseBean>() {
        @Override
        public IntentBrowseBean createFromParcel(Parcel in) {
            return new IntentBrowseBean(in);
        }

        @Override
        public IntentBrowseBean[] newArray(int size) {
            return new IntentBrowseBean[size];
        }
    };

    //webView链接
    private String url;

    //进度条色值
    private int progressColor;

    //进度条背景色
    private int progressBgColor;

    //进度条高度
    private int progressHeight;

    //进度条渐变起始色
    private int progressStartColor;

    //进度条渐变结束色
    private int progressEndColor;

    public IntentBrowseBean(String url) {
        this.url = url;
    }

    public IntentBrowseBean(String url, int progressColor) {
        this.url = url;
        this.progressColor = progressColor;
    }

    public IntentBrowseBean(String url, int progressColor, int progressBgColor, int progressHeight) {
        this.url = url;
        this.progressColor = progressColor;
        this.progressBgColor = progressBgColor;
        this.progressHeight = progressHeight;
    }

    /**
     * Sets the gradient start and end colors but leaves progressColor at 0, unlike the two- and
     * four-argument forms, which set progressColor and leave both gradient values at 0.
     */
    public IntentBrowseBean(String url, int progressBgColor, int progressHeight, int progressStartColor, int progressEndColor) {
        this.url = url;
        this.progressBgColor = progressBgColor;
        this.progressHeight = progressHeight;
        this.progressStartColor = progressStartColor;
        this.progressEndColor = progressEndColor;
    }

    /**
     * Leaves url null and all five ints 0, ready for the setters.
     */
    public IntentBrowseBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public int getProgressBgColor() {
        return progressBgColor;
    }

    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
    }

    public int getProgressHeight() {
        return progressHeight;
    }

    public void setProgressHeight(int progressHeight) {
        this.progressHeight = progressHeight;
    }

    public int getProgressStartColor() {
        return progressStartColor;
    }

    public void setProgressStartColor(int progressStartColor) {
        this.progressStartColor = progressStartColor;
    }

    public int getProgressEndColor() {
        return progressEndColor;
    }

    public void setProgressEndColor(int progressEndColor) {
        this.progressEndColor = progressEndColor;
    }
}
