package com.prilalio.wifiutils;

/** The recorder module's name for the app's helper: {@link com.prilalio.cartools.util.NetworkUtil}. */
public class NetworkUtil extends com.prilalio.cartools.util.NetworkUtil {
}
