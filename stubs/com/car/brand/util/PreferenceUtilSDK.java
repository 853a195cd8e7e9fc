// Stand-in for the car-brand picker's PreferenceUtilSDK (com.car.brand.util.PreferenceUtilSDK):
// the shared preferences through which the picker hands the chosen brand, series and type to the
// app (keys "getCarLibraryTypeName", "BrandName[Code]", "SeriesName[Code]", "TypeName[Code]").
package com.car.brand.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtilSDK {
    private static final String FILE = "car_brand_sdk";

    private PreferenceUtilSDK() {
    }

    /** The app calls no init, so the preferences come from the running application. */
    private static SharedPreferences preferences() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    public static void commitString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }
}
