package com.prilalio.wifiutils;

import android.app.Application;

/**
 * Hands out the running Application from anywhere, without a Context being passed in: it asks the
 * framework's ActivityThread for the current application (nothing in the app assigns it).
 */
public class AppGlobals {

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
