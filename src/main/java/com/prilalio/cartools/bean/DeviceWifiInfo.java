package com.prilalio.cartools.bean;

/**
 * A recorder hotspot found by the phone's Wi-Fi scan, and whether the phone is connecting or
 * connected to it. Two results are the same network when their BSSIDs match, so a rescan keeps
 * the row (and its flags) that is already listed.
 */
public class DeviceWifiInfo {

    private String ssid;
    private String bssid;
    private boolean connected;
    private boolean connecting;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceWifiInfo && bssid != null && bssid.equals(((DeviceWifiInfo) o).bssid);
    }

    @Override
    public int hashCode() {
        return bssid == null ? 0 : bssid.hashCode();
    }
}
