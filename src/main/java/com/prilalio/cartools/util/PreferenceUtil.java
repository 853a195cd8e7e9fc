/*
 * Reads and writes strings, ints and booleans in one private preferences file named
 * PREFERENCE_NAME, through the application held by AppGlobals.
 */
package com.prilalio.cartools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilalio.wifiutils.AppGlobals;

/**
 * Typed app settings ("peference_*" keys, the upgrade dialog's colours...) in one preferences file.
 */
public class PreferenceUtil {

    public static final String PREFERENCE_NAME = "preference_util";

    protected static SharedPreferences getPreferences() {
        // The file is looked up on every call, so AppGlobals must already hold the application
        // before any getter or setter runs.
        return AppGlobals.getApplication().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void commitString(String key, String value) {
        // commit() writes to disk synchronously on the calling thread before returning, and its
        // success flag is ignored.
        getPreferences().edit().putString(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void commitInt(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }
}
