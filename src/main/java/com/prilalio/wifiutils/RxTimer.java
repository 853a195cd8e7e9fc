package com.prilalio.wifiutils;

/** The recorder module's name for the app's timer: {@link com.prilalio.cartools.util.RxTimer}. */
public class RxTimer extends com.prilalio.cartools.util.RxTimer {
}
