package com.prilalio.wifiutils;

/** The recorder module's name for the app's helper: {@link com.prilalio.cartools.util.RecycleViewDivider}. */
public class RecycleViewDivider extends com.prilalio.cartools.util.RecycleViewDivider {

    public RecycleViewDivider(android.content.Context context, int orientation, int dividerHeight, int dividerColor) {
        super(context, orientation, dividerHeight, dividerColor);
    }
}
