package com.prilalio.cartools.bean;

/**
 * One place found by the fence search: its AMap (GCJ-02) position, title and address text.
 */
public class SearchFenceBean {
    private double longitude;
    private double latitude;
    private String title;
    private String text;

    public SearchFenceBean(double longitude, double latitude, String title, String text) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.title = title;
        this.text = text;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
