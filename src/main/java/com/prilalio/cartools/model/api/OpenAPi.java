/*
 * Retrofit endpoints spread over several hosts, covering feedback posting, an upload token
 * request, file download by full URL, reverse geocoding from query parameters, and carrier checks
 * and card detail lookups. The upload token path carries its own fixed query string, so the call
 * takes no arguments. downloadFile is marked @Streaming, so the body is handed over unbuffered and
 * the caller must read and close it. geocoderV3 and the three carrier calls put absolute URLs in
 * their annotations, which Retrofit uses in place of any base URL.
 */
package com.prilalio.cartools.model.api;

import com.prilalio.cartools.bean.ReqFeeback;
import com.prilalio.cartools.bean.UploadTokenBean;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.servicepage.bean.CardInfoBean;
import com.prilalio.cartools.servicepage.bean.CardTypeBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface OpenAPi {
    /**
     * Base address for the relative paths only; geocoderV3 and the carrier calls name their own
     * full addresses, so this host does not apply to them.
     */
    String HOST = "https://open.vendor-two.example";

    /**
     * Declared with a raw BaseResponse, so the caller gets the envelope without a typed payload.
     */
    @POST("/api/v1/feedback")
    Observable<BaseResponse> feeBack(@Body ReqFeeback reqFeeback);

    /**
     * 获取上传token
     *
     * @return UploadTokenBean
     */
    @GET("/api/v1/uploadtoken?sbuck=znml&idealtime=3600")
    Observable<BaseResponse<UploadTokenBean>> getUploadToken();

    /**
     * 下载文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * 获取经纬度所在地址信息
     */
    @GET("http://open.vendor-two.example/api/v1/GeocoderV3")
    Observable<ResponseBody> geocoderV3(@QueryMap Map<String, String> params);

    /**
     * 验证设备是移动还是联通
     */
    @POST("http://api.ext.carrier-a.example/open/Help/CheckTerminal")
    Observable<BaseResponse<CardTypeBean>> checkTerminal(@Body Map mapParams);

    /**
     * 从10086获取卡信息
     */
    @POST("http://api.ext.carrier-b.example/open/unicom/TerminalDetail")
    Observable<BaseResponse<CardInfoBean>> getTerminalDetailOn10086(@Body Map mapParams);

    /**
     * 从10010获取卡信息
     */
    @POST("http://api.ext.carrier-a.example/open/unicom/TerminalDetail")
    Observable<BaseResponse<CardInfoBean>> getTerminalDetailOn10010(@Body Map mapParams);

}
