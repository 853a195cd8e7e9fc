package com.prilalio.cartools.api.listener;

import com.android.volley.Response;
import com.prilalio.cartools.api.ApiClient;

import org.json.JSONObject;

/**
 * Implements the start, success and error roles of a cloud request together, so one instance
 * serves as all three. onNoNetWork replaces all of them when there is no network.
 */
public abstract class BaseListener implements Response.ErrorListener, Response.Listener<JSONObject>,
        ApiClient.onReqStartListener {

    /**
     * 请求空闲
     */
    public static final int REQ_IDLE = -1;
    /**
     * 第一次请求事件
     */
    public static final int REQ_FIRST = 0;

    /**
     * 下拉刷新事件
     */
    public static final int REQ_PULL = 1;

    /**
     * 滚动事件
     */
    public static final int REQ_SCROLL = 2;

    /**
     * 请求结果状态码
     */
    public static final String REQ_RESPONSE_RESULT = "result";

    /**
     * 请求错误原因结果状态码
     */
    public static final String REQ_RESPONSE_REASON = "reason";

    /**
     * 请求错误结果状态码
     */
    public static final String REQ_RESPONSE_ERROR = "error";

    /**
     * 没有网络时触发，请求不会发出
     */
    public abstract void onNoNetWork();

}
