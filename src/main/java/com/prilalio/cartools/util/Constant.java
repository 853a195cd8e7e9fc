package com.prilalio.cartools.util;

import android.content.Context;

/**
 * The app's constants: those of {@link com.prilalio.wifiutils.Constant} (the same static fields),
 * plus the push alias and tag.
 */
public class Constant extends com.prilalio.wifiutils.Constant {

    /** Push alias: the logged-in user's id, as saved at login. */
    public static String getJpushAlias() {
        return String.valueOf(PreferenceUtil.getInt(PREFERENCE_CURRENT_USER_UID, -1));
    }

    /** Push tag: the app type, so a message can reach all users of this app. */
    public static String getJpushTag(Context context) {
        return String.valueOf(APP_TYPE);
    }
}
