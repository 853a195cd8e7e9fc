package com.prilalio.wifiutils;

/** The recorder module's name for the app's helper: {@link com.prilalio.cartools.util.WifiUtils}. */
public class WifiUtils extends com.prilalio.cartools.util.WifiUtils {
}
