// Stand-in for okhttputils (com.zhy.http.okhttp.builder): the common part of the request
// builders (url, headers, form parameters).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        // This merges into earlier params, whereas okhttputils' params(Map) replaces them.
        if (params != null) {
            this.params.putAll(params);
        }
        return (T) this;
    }

    public abstract RequestCall build();
}
