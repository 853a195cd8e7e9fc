/*
 * Holds two descriptions of home and work side by side, "True" and "Virtual" address and place
 * strings, plus a time string for each virtual entry. It also holds one latitude/longitude pair
 * for home and one for work. It is plain data: each getter returns its field and each setter
 * overwrites it, with no checks or conversions.
 */
package com.prilalio.cartools.bean;

public class HomeWorkingPlaceBean {

    /**
     * The Addr and Place values are separate strings, and nothing here keeps them consistent.
     */
    private String TrueHomeAddr;

    private String TrueHomePlace;

    private String TrueWorkingAddr;

    private String TrueWorkingPlace;

    private String VirtualHomeAddr;

    private String VirtualHomePlace;

    /**
     * Times are kept as text, with no format enforced.
     */
    private String  VirtualHomeTime;

    private String   VirtualWorkAddr;

    private String   VirtualWorkPlace;

    /**
     * The getter and setter follow this field's spelling, getVitrualWorkingTime and
     * setVitrualWorkingTime, so callers must use that spelling.
     */
    private String VitrualWorkingTime;

    /**
     * There is only one coordinate pair for home and one for work, shared by the True and Virtual
     * entries. Unset values read 0.0.
     */
    private double HomeLon;

    private double HomeLat;

    private double WorkingLon;

    private double WorkingLat;

    public String getVirtualHomePlace() {
        return VirtualHomePlace;
    }

    public void setVirtualHomePlace(String virtualHomePlace) {
        VirtualHomePlace = virtualHomePlace;
    }

    public String getVirtualHomeAddr() {
        return VirtualHomeAddr;
    }

    public void setVirtualHomeAddr(String virtualHomeAddr) {
        VirtualHomeAddr = virtualHomeAddr;
    }

    public String getVirtualWorkAddr() {
        return VirtualWorkAddr;
    }

    public void setVirtualWorkAddr(String virtualWorkAddr) {
        VirtualWorkAddr = virtualWorkAddr;
    }

    public String getVirtualWorkPlace() {
        return VirtualWorkPlace;
    }

    public void setVirtualWorkPlace(String virtualWorkPlace) {
        VirtualWorkPlace = virtualWorkPlace;
    }

    public String getVirtualHomeTime() {
        return VirtualHomeTime;
    }

    public void setVirtualHomeTime(String virtualHomeTime) {
        VirtualHomeTime = virtualHomeTime;
    }

    public String getVitrualWorkingTime() {
        return VitrualWorkingTime;
    }

    public void setVitrualWorkingTime(String vitrualWorkingTime) {
        VitrualWorkingTime = vitrualWorkingTime;
    }

    public String getTrueHomeAddr() {
        return TrueHomeAddr;
    }

    public void setTrueHomeAddr(String trueHomeAddr) {
        TrueHomeAddr = trueHomeAddr;
    }

    public String getTrueWorkingAddr() {
        return TrueWorkingAddr;
    }

    public void setTrueWorkingAddr(String trueWorkingAddr) {
        TrueWorkingAddr = trueWorkingAddr;
    }

    public String getTrueWorkingPlace() {
        return TrueWorkingPlace;
    }

    public void setTrueWorkingPlace(String trueWorkingPlace) {
        TrueWorkingPlace = trueWorkingPlace;
    }

    public String getTrueHomePlace() {
        return TrueHomePlace;
    }

    public void setTrueHomePlace(String trueHomePlace) {
        TrueHomePlace = trueHomePlace;
    }

    public double getHomeLat() {
        return HomeLat;
    }

    public void setHomeLat(double homeLat) {
        HomeLat = homeLat;
    }

    public double getHomeLon() {
        return HomeLon;
    }

    public void setHomeLon(double homeLon) {
        HomeLon = homeLon;
    }

    public double getWorkingLat() {
        return WorkingLat;
    }

    public void setWorkingLat(double workingLat) {
        WorkingLat = workingLat;
    }

    public double getWorkingLon() {
        return WorkingLon;
    }

    public void setWorkingLon(double workingLon) {
        WorkingLon = workingLon;
    }
}
