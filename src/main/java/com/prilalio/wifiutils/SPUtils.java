package com.prilalio.wifiutils;

/** The recorder module's name for the cache store: {@link com.prilalio.libbase.utils.SPUtils}. */
public class SPUtils extends com.prilalio.libbase.utils.SPUtils {
}
