/*
 * Builds HTTP requests to one configuration endpoint and queues them with Volley through MyVolley,
 * reporting progress to listener callbacks. The public calls delPhoto and getxintiao put their
 * arguments into a query-parameter map and pass it down a GET chain. First, a wrapper checks
 * connectivity and uses one BaseListener for all three callbacks. Then an overload fires
 * onReqStart, builds a JSON-object request with RequestUtils and queues it. The POST overloads
 * follow the same two steps and send their data as a JSON body. Two static fields, appkey and
 * mContext, are shared by every call, and initAppKey has to run before any request.
 */
package com.prilalio.wifiapi.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prilalio.wifiapi.api.listener.BaseListener;
import com.prilalio.wifiutils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Api请求
 */
public class ApiClient {


    /**
     * Read only by initAppKey, which passes its current value to RequestUtils, so it must be
     * assigned before initAppKey is called; this class does not forward later changes.
     */
    public static String appkey;

    /**
     * Assigned only in initAppKey, and every connectivity check in this class reads it, so before
     * that call those checks receive null.
     */
    private static Context mContext;

    /**
     * 初始化APPKEY
     */
    public static void initAppKey(Context context) {
        // The context argument is not used to obtain the key; whatever appkey holds at this moment
        // is what gets forwarded.
        RequestUtils.setAppKey(appkey);
        mContext = context;
    }

    // ==================================GET类型请求=============================================

    /**
     * @param url            路径
     * @param mGetParamsMap  GET请求拼接参数
     * @param mHeaderMap     请求头
     * @param baseListener   请求监听
     */

    private static Request<String> _GET_WITH_LISTENERS(String url,
                                                       Map<String, String> mGetParamsMap,
                                                       Map<String, String> mHeaderMap,
                                                       BaseListener baseListener) {
        // When connected, the one listener serves as start, success and error listener in the
        // overload below; when offline, no request is built and onNoNetWork is the only callback.
        if (NetworkUtil.isNetworkConnected(mContext)) {
            return _GET_WITH_LISTENERS(url, mGetParamsMap, mHeaderMap, baseListener, baseListener, baseListener);
        }
        // With a null listener and no network nothing is reported; with a null listener and a
        // network, the delegate receives three nulls and returns null without queuing anything.
        if (baseListener != null) {
            baseListener.onNoNetWork();
        }
        return null;
    }

    /**
     * @param tag            请求TAG（用于取消请求）
     * @param url            路径
     * @param mGetParamsMap  GET请求拼接参数
     * @param mHeaderMap     请求头
     * @param baseListener   请求监听
     */
    private static Request<String> _GET_WITH_LISTENERS(String tag,
                                                       String url,
                                                       Map<String, String> mGetParamsMap,
                                                       Map<String, String> mHeaderMap,
                                                       BaseListener baseListener) {
        // Works like the untagged wrapper, but passes the tag on so the queued request can later
        // be matched by canceRequests.
        if (NetworkUtil.isNetworkConnected(mContext)) {
            return _GET_WITH_LISTENERS(tag, url, mGetParamsMap, mHeaderMap, baseListener, baseListener, baseListener);
        }
        if (baseListener != null) {
            baseListener.onNoNetWork();
        }
        return null;
    }


    /**
     * @param url                  路径
     * @param getParams            GET请求拼接参数
     * @param headers              请求头
     * @param req_startListener    请求开始监听
     * @param req_successListener  请求结果监听（返回结果）
     * @param req_errorListener    请求结果监听（错误）
     */
    private static Request<String> _GET_WITH_LISTENERS(String url,
                                                       Map<String, String> getParams,
                                                       Map<String, String> headers,
                                                       onReqStartListener req_startListener,
                                                       Response.Listener<String> req_successListener,
                                                       Response.ErrorListener req_errorListener) {
        // Both result listeners are required: if either is null the method returns null before
        // onReqStart fires, so start is only signalled for requests that are actually built and
        // queued.
        if (req_successListener != null && req_errorListener != null) {
            // 开始请求
            if (req_startListener != null) {
                req_startListener.onReqStart();
            }
            // GET sends no body, so null is passed in its place; getParams and headers are handed
            // on exactly as received, null included.
            JsonObjectRequest request_post = RequestUtils.getJsonObjectRequest(Request.Method.GET,
                    url,
                    getParams,
                    headers,
                    null,
                    req_successListener,
                    req_errorListener);


            // The request MyVolley reports as queued is what the caller gets back.
            return MyVolley.addToRequestQueue(request_post);
        }
        return null;
    }

    /**
     * @param tag                  请求TAG（用于取消请求）
     * @param url                  路径
     * @param getParams            GET请求拼接参数
     * @param headers              请求头
     * @param req_startListener    请求开始监听
     * @param req_successListener  请求结果监听（返回结果）
     * @param req_errorListener    请求结果监听（错误）
     */
    private static Request<String> _GET_WITH_LISTENERS(String tag,
                                                       String url,
                                                       Map<String, String> getParams,
                                                       Map<String, String> headers,
                                                       onReqStartListener req_startListener,
                                                       Response.Listener<String> req_successListener,
                                                       Response.ErrorListener req_errorListener) {
        // Same guard as the untagged overload: a missing success or error listener means nothing
        // is started, built or queued.
        if (req_successListener != null && req_errorListener != null) {
            // 开始请求
            if (req_startListener != null) {
                req_startListener.onReqStart();
            }
            JsonObjectRequest request_get = RequestUtils.getJsonObjectRequest(Request.Method.GET,
                    url,
                    getParams,
                    headers,
                    null,
                    req_successListener,
                    req_errorListener);

            // The tag given here is the key that canceRequests later hands to
            // MyVolley.cancelPendingRequests.
            return MyVolley.addToRequestQueue(request_get, tag);
        }
        return null;
    }

    // ==================================POST类型请求=============================================

    /**
     * @param path           路径
     * @param mGetParamsMap  GET请求拼接参数
     * @param mHeaderMap     请求头
     * @param mPostParamsMap 数据
     * @param baseListener   请求监听
     */
    private static void _POST_WITH_LISTENERS(String path,
                                             Map<String, String> mGetParamsMap,
                                             Map<String, String> mHeaderMap,
                                             Map<String, Object> mPostParamsMap,
                                             BaseListener baseListener) {
        // Unlike the GET wrapper this returns nothing, so the caller gets no handle to the queued
        // request; offline, the listener still receives onNoNetWork.
        if (NetworkUtil.isNetworkConnected(mContext)) {
            _POST_WITH_LISTENERS(path, mGetParamsMap, mHeaderMap, mPostParamsMap, baseListener, baseListener, baseListener);
        } else {
            if (baseListener != null) {
                baseListener.onNoNetWork();
            }
        }


    }

    /**
     * @param url                  路径
     * @param getParams            GET请求拼接参数
     * @param headers              请求头
     * @param postParams           数据
     * @param req_startListener    请求开始监听
     * @param req_successListener  请求结果监听（返回结果）
     * @param req_errorListener    请求结果监听（错误）
     */
    private static void _POST_WITH_LISTENERS(String url, Map<String, String> getParams,
                                             Map<String, String> headers,
                                             Map<String, Object> postParams,
                                             onReqStartListener req_startListener,
                                             Response.Listener<String> req_successListener,
                                             Response.ErrorListener req_errorListener) {
        // A null success or error listener skips the whole request without any callback, including
        // onReqStart.
        if (req_successListener != null && req_errorListener != null) {
            // 开始请求
            if (req_startListener != null) {
                req_startListener.onReqStart();
            }

            // A null map sends no body, but an empty map is still passed on as an empty JSONObject
            // rather than null.
            JSONObject postParamsJson = null;
            if (postParams != null) {
                postParamsJson = new JSONObject(postParams);
            }
            JsonObjectRequest request_post = RequestUtils.getJsonObjectRequest(Request.Method.POST,
                    url,
                    getParams,
                    headers,
                    postParamsJson == null ? null : postParamsJson,
                    req_successListener,
                    req_errorListener);
            MyVolley.addToRequestQueue(request_post);
        }

    }


    /**
     * POST数据以字符串传入，解析为json对象后发送（解析失败则不带数据）
     *
     * @param url                  路径
     * @param getParams            GET请求拼接参数
     * @param headers              请求头
     * @param postParams           字符串转为json对象
     * @param req_startListener    请求开始监听
     * @param req_successListener  请求结果监听（返回结果）
     * @param req_errorListener    请求结果监听（错误）
     */
    private static void _POST_WITH_LISTENERS_Single(String url, Map<String, String> getParams,
                                                    Map<String, String> headers,
                                                    String postParams,
                                                    onReqStartListener req_startListener,
                                                    Response.Listener<String> req_successListener,
                                                    Response.ErrorListener req_errorListener) {
        if (req_successListener != null && req_errorListener != null) {
            // 开始请求
            if (req_startListener != null) {
                req_startListener.onReqStart();
            }

            JSONObject postParamsJson = null;
            try {
                // TextUtils.isEmpty is true for both null and "", so either leaves the body null;
                // malformed text such as "{a:" makes the JSONObject constructor throw, and the
                // catch below leaves the body null too.
                if (!TextUtils.isEmpty(postParams)) {
                    postParamsJson = new JSONObject(postParams);
                }
            } catch (Exception e) {
                // A parse failure does not stop the request: it is still built and queued, only
                // without a body.
                e.printStackTrace();
            }

            JsonObjectRequest request_post = RequestUtils.getJsonObjectRequest(Request.Method.POST,
                    url,
                    getParams,
                    headers,
                    postParamsJson == null ? null : postParamsJson,
                    req_successListener,
                    req_errorListener);
            MyVolley.addToRequestQueue(request_post);
        }

    }


    /**
     * Sends action and property as query parameters by GET; the request returned by the GET chain
     * is not kept.
     */
    public static void delPhoto(String action, String property, BaseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("property", property);
        _GET_WITH_LISTENERS(NetworkUrls.SCHUWIFITUPIAN, params, null, listener);
    }

    /**
     * Uses the same endpoint and parameters as delPhoto, plus an optional value parameter.
     */
    public static void getxintiao(String action, String property, String extra, BaseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("property", property);
        // A null or empty extra leaves value out entirely: with extra "", the query carries only
        // action and property.
        if (!TextUtils.isEmpty(extra)) {
            params.put("value", extra);
        }
        _GET_WITH_LISTENERS(NetworkUrls.SCHUWIFITUPIAN, params, null, listener);
    }


    /**
     * 取消请求
     *
     * @param TAG 取消TAG
     */
    public static void canceRequests(String TAG) {
        // In this class only the tagged GET overload attaches a tag when queuing; how requests
        // match the tag is left to MyVolley.
        MyVolley.cancelPendingRequests(TAG);
    }


    /**
     * 请求开始监听
     */
    public interface onReqStartListener {
        /**
         * Called synchronously on the calling thread, before the request is built, once for each
         * request that is about to be queued.
         */
        void onReqStart();
    }

}
