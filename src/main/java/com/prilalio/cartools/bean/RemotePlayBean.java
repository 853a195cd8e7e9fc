/*
 * Holds a play id, a numeric cloud type code and a play URL as plain fields, each read and written
 * through its own getter and setter.
 */
package com.prilalio.cartools.bean;

/**
 * A cloud playback session: its id, kind of cloud and play address.
 */
public class RemotePlayBean {

    private String playId;
    /**
     * A bare int code; this class maps it to no meaning.
     */
    private int cloudType;
    private String playUrl;

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
