package com.prilalio.cartools.util;

/** The app's name for the recorder module's dialogs: {@link com.prilalio.wifiwigets.DialogTemplate}. */
public class DialogTemplate extends com.prilalio.wifiwigets.DialogTemplate {
}
