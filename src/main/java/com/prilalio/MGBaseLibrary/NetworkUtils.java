/*
 * Static helpers that read the Wi-Fi gateway address from DHCP info and tell whether the active
 * network is Wi-Fi.
 */
package com.prilalio.MGBaseLibrary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {
    /**
     * 将获得的int类型的IP转换为String类型
     */
    public static String intToIp(int ip) {
        // 低字节在前
        return (ip & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + (ip >>> 24 & 0xFF);
    }

    public static String getGatewayIp(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The gateway int holds the first octet in its low byte, so intToIp reads bytes from low
        // to high; for example, 0x0101A8C0 becomes 192.168.1.1.
        int ipAddress = wm.getDhcpInfo().gateway;
        return intToIp(ipAddress);
    }

    /**
     * 当前是否为WiFi环境
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when no network is active at all.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

}
