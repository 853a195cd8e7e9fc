/*
 * Implements EventImgModel by passing each request's parameters straight to ApiClient and turning
 * the JSON reply into listener calls. A reply whose error field is nonzero fails with its reason
 * text. Error 0 is parsed with fastjson into the bean and delivered as success. Missing keys, no
 * network and transport errors all fail with a null message, so listeners must accept null.
 * onReqStart does nothing in both requests.
 */
package com.prilalio.cartools.personpage.model;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.personpage.bean.EventImageBean;
import com.prilalio.cartools.personpage.bean.EventVideoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取事件录像/照片信息
 */
public class EventImgModelImpl implements EventImgModel {
    @Override
    public void getEventImg(String deviceid, int page, int pagesize, String eventType, final onEventImgListener eventImgListener) {
        ApiClient.getEventImg(deviceid, page, pagesize, eventType, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getInt and getString throw JSONException when the key is absent, and that
                    // exception lands in the catch below.
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error != 0) {
                        eventImgListener.EventImgFailed(reason);
                    } else {
                        // Only the result object is mapped into EventImageBean, unlike
                        // getEventVideo, which maps the whole response.
                        JSONObject result = response.getJSONObject("result");
                        EventImageBean eventImageBean = JSON.parseObject(result.toString(), EventImageBean.class);
                        eventImgListener.EventImgGet(eventImageBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A null message separates local failures, here and in the two callbacks
                    // below, from server failures, which pass a reason string.
                    eventImgListener.EventImgFailed(null);
                }
            }

            @Override
            public void onNoNetWork() {
                eventImgListener.EventImgFailed(null);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                eventImgListener.EventImgFailed(null);
            }
        });
    }

    @Override
    public void getEventVideo(String deviceid, String starttime, int type, int events, int evnetite, String event_type, final onEventVideoListener eventVideoListener) {
        // Arguments are forwarded by position, so events and evnetite fill the page and size slots
        // declared in EventImgModel.
        ApiClient.getEventVideo(deviceid, starttime, type, events, evnetite, event_type, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error != 0) {
                        eventVideoListener.EventVideoFailed(reason);
                    } else {
                        // The full response, including error and reason, is parsed as
                        // EventVideoBean, so that bean is mapped at the top level rather than from
                        // result.
                        EventVideoBean eventVideoBean = JSON.parseObject(response.toString(), EventVideoBean.class);
                        eventVideoListener.EventVideoGet(eventVideoBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    eventVideoListener.EventVideoFailed(null);
                }
            }

            @Override
            public void onNoNetWork() {
                eventVideoListener.EventVideoFailed(null);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                eventVideoListener.EventVideoFailed(null);
            }
        });
    }
}
