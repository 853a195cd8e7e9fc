/*
 * Thin static wrappers over OkHttpUtils for GET, form POST, JSON POST and multipart upload
 * requests; each builds one request and executes it with the supplied StringCallback. The
 * overloads that take appKey add AppKey and Authorization headers. JSON requests get 50-second
 * timeouts and uploads five-minute ones, while plain GET and form POST keep the client's defaults.
 */
package com.prilalio.sdk;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Title:接口请求.<br>
 */
public class VersionTheSheyOkHttp {

    /**
     * 50 seconds, applied to connect, read and write in both json overloads.
     */
    private static final long DEFAULT_TIMEOUT = 50 * 1000;

    /**
     * Five minutes, applied to connect, read and write in uploadFiles.
     */
    private static final long DEFAULT_UPLOAD_FILE_TIMEOUT = 5 * 60 * 1000;

    /**
     * get请求，get方式拼接参数
     *
     * @param url      接口名
     * @param params   参数
     * @param callBack
     */
    public static void get(String url, Map<String, String> params, StringCallback callBack) {
        Log.d("VersionTheSheyOkHttp", "请求url= " + url);

        // The params map becomes query parameters on the URL.
        OkHttpUtils.get().url(url).params(params).build().execute(callBack);
    }

    /**
     * get请求，get方式拼接参数
     *
     * @param url      接口名
     * @param params   参数
     * @param callBack
     */
    public static void get(String url, String appKey, String token, Map<String, String> params, StringCallback callBack) {

        Log.d("VersionTheSheyOkHttp", "请求url= " + url);

        OkHttpUtils.get().addHeader("AppKey", appKey).addHeader("Authorization", "YOUR_AUTHORIZATION").url(url).params(params).build().execute(callBack);
    }

    // post请求，带AppKey请求头
    public static void post(String url, String appKey, String token, Map<String, String> params, StringCallback callBack) {

        Log.d("VersionTheSheyOkHttp", "请求url= " + url);

        OkHttpUtils.post().addHeader("AppKey", appKey).addHeader("Authorization", "YOUR_AUTHORIZATION").url(url).params(params).build().execute(callBack);

    }

    /**
     * post请求，表单方式拼接参数
     *
     * @param url      接口名
     * @param params   参数
     * @param callBack
     */
    public static void post(String url, Map<String, String> params, StringCallback callBack) {

        Log.d("VersionTheSheyOkHttp", "请求url= " + url);

        OkHttpUtils.post().url(url).params(params).build().execute(callBack);

    }

    /**
     * post请求，拼接json参数
     *
     * @param url      接口名
     * @param content  json
     * @param callBack
     */
    public static void json(String url, String appKey, String token, String content, StringCallback callBack) {

        // The content string is sent as the raw body with a JSON UTF-8 content type; nothing
        // checks that it is valid JSON.
        MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");

        OkHttpUtils.postString()
                .addHeader("AppKey", appKey).addHeader("Authorization", "YOUR_AUTHORIZATION").url(url)
                .mediaType(mediaTypeJson)
                .content(content)
                .build()
                .connTimeOut(DEFAULT_TIMEOUT)
                .readTimeOut(DEFAULT_TIMEOUT)
                .writeTimeOut(DEFAULT_TIMEOUT)
                .execute(callBack);
    }

    /**
     * func:post请求，拼接json参数<br>
     */
    public static void json(String url, String content, StringCallback callBack) {
        MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaTypeJson)
                .content(content)
                .build()
                .connTimeOut(DEFAULT_TIMEOUT)
                .readTimeOut(DEFAULT_TIMEOUT)
                .writeTimeOut(DEFAULT_TIMEOUT)
                .execute(callBack);
    }


    public static void uploadFiles(String url, Map<String, String> params, Map<String, File> files, StringCallback callback) {

        // The params map becomes form fields alongside the file parts.
        PostFormBuilder builder = OkHttpUtils.post().url(url).params(params);

        // A null or empty files map adds no file parts, leaving only the form fields.
        if (files != null) {
            if (files.size() > 0) {
                Iterator<String> it = files.keySet().iterator();
                while (it.hasNext()) {
                    String tmp = it.next();
                    File tmpFile = files.get(tmp);
                    // Each map key becomes the form field name, and the file's own name is sent as
                    // the part's file name: key "log" with file a.txt sends field "log" with file
                    // name "a.txt".
                    builder.addFile(tmp, tmpFile.getName(), tmpFile);
                }
            }
        }

        builder.build()
                .connTimeOut(DEFAULT_UPLOAD_FILE_TIMEOUT)
                .readTimeOut(DEFAULT_UPLOAD_FILE_TIMEOUT)
                .writeTimeOut(DEFAULT_UPLOAD_FILE_TIMEOUT)
                .execute(callback);

    }

}
