package com.prilalio.wifiapi.api;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the requests of the recorder: each carries the app key.
 */
public class RequestUtils {

    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static JsonObjectRequest getJsonObjectRequest(int method, String url, Map<String, String> getParams,
                                                         Map<String, String> headers, JSONObject body,
                                                         Response.Listener<String> listener,
                                                         Response.ErrorListener errorListener) {
        Map<String, String> allHeaders = new HashMap<>();
        if (headers != null) {
            allHeaders.putAll(headers);
        }
        if (appKey != null) {
            allHeaders.put("AppKey", appKey);
        }
        return new JsonObjectRequest(method, url, getParams, allHeaders, body, listener, errorListener);
    }
}
