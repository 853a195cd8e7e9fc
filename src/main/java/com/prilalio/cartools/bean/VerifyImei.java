package com.prilalio.cartools.bean;

/**
 * A device number checked by the server: its imei and vehicle object id.
 */
public class VerifyImei {

    private String imei;
    private String objectid;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }
}
