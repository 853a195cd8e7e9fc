/*
 * Data holder for one fence record: the ids fenceId, holdId and userId, a name, center coordinates
 * and radius, alarm type, address, creation time, polygon type and a removal flag. Center
 * latitude, longitude and radius are held as strings, so callers must convert them before any
 * drawing or distance math. The numeric ids and flags default to 0 when never set.
 */
package com.prilalio.cartools.widget.scale;

/**
 * One electronic fence of a vehicle (server fields).
 */
public class Fence {

    private int fenceId;
    private int holdId;
    private int userId;
    private String fenceName;
    /**
     * Kept as text. Converting with Double.parseDouble throws on null or non-numeric content, so a
     * conversion has to handle both.
     */
    private String fenceLat;
    private String fenceLon;
    private String radius;
    private String alarmType;
    private String address;
    private String createDate;
    /**
     * A plain int code; no mapping to shapes is defined in this class.
     */
    private int polygonType;
    private int alarmTypeId;
    /**
     * An int flag rather than a boolean; this class gives no meaning to its values.
     */
    private int isRemove;

    public int getFenceId() {
        return fenceId;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public int getHoldId() {
        return holdId;
    }

    public void setHoldId(int holdId) {
        this.holdId = holdId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public String getFenceLat() {
        return fenceLat;
    }

    public void setFenceLat(String fenceLat) {
        this.fenceLat = fenceLat;
    }

    public String getFenceLon() {
        return fenceLon;
    }

    public void setFenceLon(String fenceLon) {
        this.fenceLon = fenceLon;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setPolygonType(int polygonType) {
        this.polygonType = polygonType;
    }

    public void setAlarmTypeId(int alarmTypeId) {
        this.alarmTypeId = alarmTypeId;
    }

    public int getIsRemove() {
        return isRemove;
    }

    public void setIsRemove(int isRemove) {
        this.isRemove = isRemove;
    }
}
