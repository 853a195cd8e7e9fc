package com.prilalio.wifiutils;

/** The recorder module's name for the app's helper: {@link com.prilalio.cartools.util.MediaFileUtils}. */
public class MediaFileUtils extends com.prilalio.cartools.util.MediaFileUtils {
}
