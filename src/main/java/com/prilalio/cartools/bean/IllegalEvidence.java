/*
 * Stores an image string with a latitude, a longitude and a timestamp as plain fields. The setters
 * apply no range checks, so any double or long is kept.
 */
package com.prilalio.cartools.bean;

/**
 * An uploaded picture of a traffic offence with where and when it was taken.
 */
public class IllegalEvidence {

    private String image;
    private double latitude;
    private double longitude;
    /**
     * Kept as a long; this class fixes neither its unit nor its epoch.
     */
    private long datetime;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }
}
