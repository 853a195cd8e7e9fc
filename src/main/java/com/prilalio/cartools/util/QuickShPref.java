package com.prilalio.cartools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilalio.wifiutils.AppGlobals;

/**
 * Quick key/value store for app state (selected vehicle, cloud flags, push message...). Values of
 * any type are kept as their text, so a key written as a boolean or number reads back with
 * {@link #getString} as well.
 */
public class QuickShPref {

    public static final String PREFERENCE_NAME = "quick_sh_pref";

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences getPreferences() {
        Context context = AppGlobals.getApplication() != null ? AppGlobals.getApplication() : sContext;
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putValueObject(String key, Object value) {
        getPreferences().edit().putString(key, value == null ? "" : String.valueOf(value)).commit();
    }

    /** The stored text, or "" when the key was never written. */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key);
        return value.isEmpty() ? defValue : Boolean.parseBoolean(value);
    }
}
