package com.prilalio.cartools.api;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prilalio.cartools.GlobalUserInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the cloud requests: query parameters in the url, an optional JSON body, and the headers
 * of the signed-in user (token, app key, language, user id).
 */
public class RequestUtils {

    private static String token;

    /**
     * The token of the user who has just signed in; until then the stored user's token is sent.
     */
    public static void setToken(String authToken) {
        token = authToken;
    }

    public static String getToken() {
        if (token == null && GlobalUserInfo.islogin()) {
            return GlobalUserInfo.getUserInfo().getAuthtoken();
        }
        return token;
    }

    public static JsonObjectRequest getJsonObjectRequest(int method, String url, Map<String, String> getParams,
                                                         JSONObject body, Response.Listener<JSONObject> listener,
                                                         Response.ErrorListener errorListener) {
        String fullUrl = com.prilalio.wifiapi.api.JsonObjectRequest.appendQuery(url, getParams);
        return new JsonObjectRequest(method, fullUrl, body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                if (getToken() != null) {
                    headers.put("Authorization", getToken());
                }
                if (ApiClient.appkey != null) {
                    headers.put("AppKey", ApiClient.appkey);
                }
                Locale locale = Locale.getDefault();
                headers.put("language", locale.getLanguage() + "-" + locale.getCountry());
                if (GlobalUserInfo.islogin()) {
                    headers.put("userID", String.valueOf(GlobalUserInfo.getUserInfo().getUserid()));
                }
                return headers;
            }
        };
    }
}
