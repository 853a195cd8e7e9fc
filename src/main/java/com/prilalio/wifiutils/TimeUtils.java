package com.prilalio.wifiutils;

/** The recorder module's name for the app's date helpers: {@link com.prilalio.cartools.util.TimeUtils}. */
public class TimeUtils extends com.prilalio.cartools.util.TimeUtils {
}
