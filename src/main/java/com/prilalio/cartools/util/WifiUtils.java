package com.prilalio.cartools.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.prilalio.libbase.utils.SPUtils;
import com.prilalio.wifiutils.AppGlobals;

import java.util.List;

/**
 * The phone's Wi-Fi: the connected network, and joining or leaving a device's hotspot.
 */
public class WifiUtils {

    public interface OnNotNetWorkListener {
        /** No network: the caller asks the user to connect. */
        void onShowDialog();

        void onHaveNet();
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The SSID without quotes; the system's "&lt;unknown ssid&gt;" when not on Wi-Fi. */
    public static String getConnectWifiSsid(Context context) {
        WifiInfo info = getWifiManager(context).getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? WifiManager.UNKNOWN_SSID : info.getSSID();
        return removeQuotes(ssid);
    }

    public static boolean isWifiConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean checkWifiConnection(Context context) {
        return isWifiConnect(context);
    }

    /** The Wi-Fi gateway's address, e.g. "192.168.1.254" (a dashcam's hotspot). */
    public static String getGateway(Context context) {
        int ip = getWifiManager(context).getDhcpInfo().gateway;
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** Whether an SSID (quoted or not) is the hotspot of the device. */
    public static boolean checkSSIDIsTargetDevice(String ssid, String hotspotName) {
        return ssid != null && hotspotName != null && !hotspotName.isEmpty()
                && removeQuotes(ssid).equals(removeQuotes(hotspotName));
    }

    public static boolean isConnectToTagetDevice(String hotspotName) {
        Context context = AppGlobals.getApplication();
        return isWifiConnect(context) && checkSSIDIsTargetDevice(getConnectWifiSsid(context), hotspotName);
    }

    /** Whether the phone is on the Wi-Fi of the dashcam last connected to (saved as "deviceWifiSSID"). */
    public static boolean isConnectToCar() {
        return isConnectToTagetDevice(SPUtils.getString("deviceWifiSSID"));
    }

    /** Calls back at once whether a network is there. */
    public static void checkNetwork(Context context, OnNotNetWorkListener listener) {
        if (NetworkUtil.isNetworkConnected(context)) {
            listener.onHaveNet();
        } else {
            listener.onShowDialog();
        }
    }

    public static void disconnectWifi() {
        getWifiManager(AppGlobals.getApplication()).disconnect();
    }

    /** The saved configuration of a network, or null. */
    public static WifiConfiguration getConfiguredNetworks(WifiManager wifiManager, String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (config.SSID != null && removeQuotes(config.SSID).equals(removeQuotes(ssid))) {
                    return config;
                }
            }
        }
        return null;
    }

    public static boolean connectSavedWifi(WifiManager wifiManager, WifiConfiguration config) {
        return wifiManager.enableNetwork(config.networkId, true);
    }

    /** Forgets every saved configuration of the network. */
    public static void removeWifiBySSID(WifiManager wifiManager, String ssid) {
        WifiConfiguration config;
        while ((config = getConfiguredNetworks(wifiManager, ssid)) != null) {
            if (!wifiManager.removeNetwork(config.networkId)) {
                break;
            }
        }
        wifiManager.saveConfiguration();
    }

    /** Joins a WPA network with its password (an open one when the password is empty). */
    public static boolean connectToHotPot(Context context, String ssid, String password) {
        WifiManager wifiManager = getWifiManager(context);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + removeQuotes(ssid) + "\"";
        if (password == null || password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int netId = wifiManager.addNetwork(config);
        if (netId == -1) {
            WifiConfiguration saved = getConfiguredNetworks(wifiManager, ssid);
            netId = saved == null ? -1 : saved.networkId;
        }
        return netId != -1 && wifiManager.enableNetwork(netId, true);
    }

    public static boolean connectWifiPws(Context context, String ssid, String password) {
        return connectToHotPot(context, ssid, password);
    }

    private static String removeQuotes(String ssid) {
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
