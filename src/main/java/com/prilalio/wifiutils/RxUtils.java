package com.prilalio.wifiutils;

/** The recorder module's name for the library's Rx helpers: {@link com.prilalio.libbase.utils.RxUtils}. */
public class RxUtils extends com.prilalio.libbase.utils.RxUtils {
}
