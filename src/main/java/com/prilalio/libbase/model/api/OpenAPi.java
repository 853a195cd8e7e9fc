/*
 * Retrofit service for two outside calls: a geocoder query whose absolute URL overrides any base
 * URL, and a streamed download whose whole address the caller passes in at call time.
 */
package com.prilalio.libbase.model.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * open接口
 */

public interface OpenAPi {
    String HOST = "http://203.0.113.1";

    /**
     * 获取里程碑坐标
     *
     * @param queryMap
     * @return
     */
    @GET("http://open.platform.example/api/v1/GeocoderV3")
    Observable<ResponseBody> geocoderV3(@QueryMap Map<String, String> queryMap);

    /**
     * 下载文件
     *
     * @param url
     * @return
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
