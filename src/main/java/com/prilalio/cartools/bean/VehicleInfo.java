/*
 * Holds one vehicle record as plain fields, filled through setters and read back through getters,
 * with no checks or derived values. VehicleInfoBean carries one of these as its result.
 */
package com.prilalio.cartools.bean;

/**
 * Vehicle of a device.
 */
public class VehicleInfo {

    /**
     * objectid is an int here, while VerifyImei keeps its object id as a String, so moving a value
     * between the two needs a conversion.
     */
    private int objectid;
    private String imei;
    private String vehsim;
    private String vehname;
    private String vehcode;
    private String vehshell;
    private String veheng;
    /**
     * buytime is kept as the text received; nothing here parses it or checks its format.
     */
    private String buytime;

    public int getObjectid() {
        return objectid;
    }

    public void setObjectid(int objectid) {
        this.objectid = objectid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getVehsim() {
        return vehsim;
    }

    public void setVehsim(String vehsim) {
        this.vehsim = vehsim;
    }

    public String getVehname() {
        return vehname;
    }

    public void setVehname(String vehname) {
        this.vehname = vehname;
    }

    public String getVehcode() {
        return vehcode;
    }

    public void setVehcode(String vehcode) {
        this.vehcode = vehcode;
    }

    public String getVehshell() {
        return vehshell;
    }

    public void setVehshell(String vehshell) {
        this.vehshell = vehshell;
    }

    public String getVeheng() {
        return veheng;
    }

    public void setVeheng(String veheng) {
        this.veheng = veheng;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }
}
