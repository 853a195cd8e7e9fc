/*
 * Holds three int status values, TransType, IsLink and Status, each read and written through its
 * own getter and setter with no checks; unset values read as 0.
 */
package com.prilalio.libbase.bean;

/**
 * 设备状态
 */
public class DeviceStatusBean {

    private int TransType;
    private int IsLink;
    private int Status;

    public int getTransType() {
        return TransType;
    }

    public void setTransType(int transType) {
        TransType = transType;
    }

    public int getIsLink() {
        return IsLink;
    }

    public void setIsLink(int isLink) {
        IsLink = isLink;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
