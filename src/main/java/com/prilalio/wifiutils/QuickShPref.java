package com.prilalio.wifiutils;

/** The recorder module's name for the app's quick store: {@link com.prilalio.cartools.util.QuickShPref}. */
public class QuickShPref extends com.prilalio.cartools.util.QuickShPref {
}
