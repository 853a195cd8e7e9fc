package com.prilalio.libbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilalio.wifiutils.AppGlobals;

/**
 * String store for cached data (user, current vehicle, vehicle lists, the device's Wi-Fi name).
 * {@link com.prilalio.wifiutils.SPUtils} is the same store.
 */
public class SPUtils {

    public static final String PREFERENCE_NAME = "sp_utils";

    private static SharedPreferences getPreferences() {
        return AppGlobals.getApplication().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when the key was never written. */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }
}
