package com.prilalio.wifiapi.api;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request that sends its GET parameters in the query, its headers, and an optional JSON body,
 * and answers with the reply text.
 */
public class JsonObjectRequest extends StringRequest {

    private final Map<String, String> headers;
    private final JSONObject body;

    public JsonObjectRequest(int method, String url, Map<String, String> getParams, Map<String, String> headers,
                             JSONObject body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, appendQuery(url, getParams), listener, errorListener);
        this.headers = headers;
        this.body = body;
    }

    /**
     * The url with each parameter added to its query, encoded.
     */
    public static String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers == null ? new HashMap<>() : headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text = new String(response.data, StandardCharsets.UTF_8);
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }
}
