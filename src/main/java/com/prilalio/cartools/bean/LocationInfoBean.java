/*
 * Holds a titled latitude/longitude point with snippet text and a selection flag, and declares no
 * accessors.
 */
package com.prilalio.cartools.bean;

public class LocationInfoBean {
    private String title;
    private double latitude;
    private double longitude;
    private String snippet;
    private boolean selector;
}
