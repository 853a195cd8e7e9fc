package com.prilalio.wifiutils;

/**
 * The recorder screens' Rx helpers: the same as {@link com.prilalio.libbase.utils.RxUtils}.
 */
public class RxUtils extends com.prilalio.libbase.utils.RxUtils {
}
