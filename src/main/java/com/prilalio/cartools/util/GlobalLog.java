package com.prilalio.cartools.util;

import android.util.Log;

/**
 * The app's logcat helper; the one-argument forms log under {@link #TAG}.
 */
public class GlobalLog {

    public static final String TAG = "cartools";

    public static void D(String msg) {
        D(TAG, msg);
    }

    public static void D(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void V(String msg) {
        V(TAG, msg);
    }

    public static void V(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void E(String msg) {
        E(TAG, msg);
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
