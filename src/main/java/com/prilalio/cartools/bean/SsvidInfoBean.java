/*
 * Holds one device record: numeric ids and status values, IMEI and SSVID strings, an update time,
 * a token, a wait time and an rtmp address. Besides getters and setters, the only logic is the
 * two-argument getRtmp, which appends query parameters to the stored address.
 */
package com.prilalio.cartools.bean;

public class SsvidInfoBean {
    private int MDTTypeID;
    private int ID;
    private String IMEI;
    private String SSVID;
    private int Status;
    private int DeviceType;
    private String updateTime;
    private String token;
    private String rtmp;
    private int waitTime;

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getMDTTypeID() {
        return MDTTypeID;
    }

    public void setMDTTypeID(int MDTTypeID) {
        this.MDTTypeID = MDTTypeID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getSSVID() {
        return SSVID;
    }

    public void setSSVID(String SSVID) {
        this.SSVID = SSVID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    /**
     * Uses the MDTTypeID parameter, not the field of the same name. With userID 7 and MDTTypeID 3
     * the result is rtmp followed by "?userId=7&p=3&appKey=" and the fixed literal below; a null
     * rtmp yields text starting with "null".
     */
    public String getRtmp(int userID, int MDTTypeID) {
        // userId: 用户标识; p: MDTTypeID; appKey: 密钥
        return rtmp + String.format("?userId=%d&p=%d&appKey=%s", userID, MDTTypeID, "YOUR_APP_KEY");
    }
}
