/*
 * Holds a type, a subtype, a description and a start time exactly as given. Nothing here parses
 * startTime or checks that a subtype fits its type.
 */
package com.prilalio.cartools.bean;

/**
 * A labelled event of the cloud recording.
 */
public class VideoLable {

    private int lableType;
    private int lableSubType;
    private String lableDesc;
    private String startTime;

    public int getLableType() {
        return lableType;
    }

    public void setLableType(int lableType) {
        this.lableType = lableType;
    }

    public int getLableSubType() {
        return lableSubType;
    }

    public void setLableSubType(int lableSubType) {
        this.lableSubType = lableSubType;
    }

    public String getLableDesc() {
        return lableDesc;
    }

    public void setLableDesc(String lableDesc) {
        this.lableDesc = lableDesc;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
