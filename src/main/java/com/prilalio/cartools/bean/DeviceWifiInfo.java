package com.prilalio.cartools.bean;

/**
 * A Wi-Fi network seen by the phone and whether it is connected.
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
}
