/*
 * Describes one vehicle stop: address, vehicle id, start and end time strings, coordinates,
 * minutes stopped and two mileage values, all with plain accessors. getLatLng passes the stored
 * pair through PositionUtil.wgs84ToGcj02, while getOriginalLatLng returns it unconverted. Both
 * build a new LatLng on each call and never change the stored fields.
 */
package com.prilalio.cartools.bean;

import com.prilalio.cartools.util.PositionUtil;

/**
 * 停车信息
 */
public class ListStopDetailBean {
    private String stopID;
    private String lastStopTimes;
    private String Address; // 停车地址
    private int Objectid; // 车辆id
    private String STime; // 开始时间
    private String ETime; // 结束时间
    private double Lon; // 经度
    private double Lat; // 纬度
    private int MinuteSpan; // 停车时间(分)
    private double CurMileage;
    private double RunMileage;


    public ListStopDetailBean() {
    }

    /**
     * Sets only the times, coordinates and span, so address, ids and mileage stay null or 0.
     */
    public ListStopDetailBean(String STime, String ETime, double Lon, double Lat, int MinuteSpan) {
        this.STime = STime;
        this.ETime = ETime;
        this.Lon = Lon;
        this.Lat = Lat;
        this.MinuteSpan = MinuteSpan;
    }

    public String getStopID() {
        return stopID;
    }

    public void setStopID(String stopID) {
        this.stopID = stopID;
    }

    public String getLastStopTimes() {
        return lastStopTimes;
    }

    public void setLastStopTimes(String lastStopTimes) {
        this.lastStopTimes = lastStopTimes;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getObjectid() {
        return Objectid;
    }

    public void setObjectid(int objectid) {
        Objectid = objectid;
    }

    public String getSTime() {
        return STime;
    }

    public void setSTime(String STime) {
        this.STime = STime;
    }

    public String getETime() {
        return ETime;
    }

    public void setETime(String ETime) {
        this.ETime = ETime;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double lon) {
        Lon = lon;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public int getMinuteSpan() {
        return MinuteSpan;
    }

    public void setMinuteSpan(int minuteSpan) {
        MinuteSpan = minuteSpan;
    }

    public double getCurMileage() {
        return CurMileage;
    }

    public void setCurMileage(double curMileage) {
        CurMileage = curMileage;
    }

    public double getRunMileage() {
        return RunMileage;
    }

    public void setRunMileage(double runMileage) {
        RunMileage = runMileage;
    }

    // 获得坐标
    public PositionUtil.LatLng getLatLng() {
        // LatLng takes latitude first, so Lat goes before Lon here; swapping them would place the
        // point elsewhere.
        PositionUtil.LatLng latLng = new PositionUtil.LatLng(Lat, Lon);
        // Converts from the stored values on every call, so calling it twice does not convert
        // twice.
        PositionUtil.LatLng gcj02 = PositionUtil.wgs84ToGcj02(latLng);
        return gcj02;
    }

    // 获得原始未转换之前坐标
    public PositionUtil.LatLng getOriginalLatLng() {
        // Returns the stored coordinates as they are, in a fresh object, so callers can change it
        // without touching this bean.
        PositionUtil.LatLng latLng = new PositionUtil.LatLng(Lat, Lon);
        return latLng;
    }
}
