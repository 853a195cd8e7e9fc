/*
 * Holds the app version, firmware code and numeric device type id as plain fields, each read and
 * written through its own getter and setter with no checks.
 */
package com.prilalio.cartools.bean;

/**
 * App and firmware versions of a device.
 */
public class DeviceAppInfoBean {

    private String appVersion;
    private String firmwareCode;
    /**
     * Defaults to 0 until setMdtTypeID is called.
     */
    private int mdtTypeID;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFirmwareCode() {
        return firmwareCode;
    }

    public void setFirmwareCode(String firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public int getMdtTypeID() {
        return mdtTypeID;
    }

    public void setMdtTypeID(int mdtTypeID) {
        this.mdtTypeID = mdtTypeID;
    }
}
