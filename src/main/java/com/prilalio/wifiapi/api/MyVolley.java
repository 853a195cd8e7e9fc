package com.prilalio.wifiapi.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the process.
 */
public class MyVolley {

    /**
     * Tag of the requests queued without one.
     */
    public static final String TAG = "VolleyPatterns";

    private static RequestQueue mRequestQueue;

    /**
     * Creates the queue once; later calls keep it.
     */
    public static synchronized void init(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public static <T> Request<T> addToRequestQueue(Request<T> req) {
        return addToRequestQueue(req, TAG);
    }

    public static <T> Request<T> addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        return mRequestQueue.add(req);
    }

    public static void cancelPendingRequests(String tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
