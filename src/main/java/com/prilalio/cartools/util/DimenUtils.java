package com.prilalio.cartools.util;

import android.content.Context;

public class DimenUtils {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, int dp) {
        return Tools.dip2px(context, dp);
    }
}
