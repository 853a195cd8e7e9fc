package com.prilalio.wifiutils;

/** The recorder module's name for the app's helper: {@link com.prilalio.cartools.util.FileUtils}. */
public class FileUtils extends com.prilalio.cartools.util.FileUtils {
}
