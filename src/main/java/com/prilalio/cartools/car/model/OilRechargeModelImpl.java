package com.prilalio.cartools.car.model;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.car.bean.OilRechargeInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both model calls over ApiClient, translating its BaseListener callbacks into this
 * model's listeners. Both responses share an envelope: an integer "error", a string "reason" and
 * an object "result". A non-zero error is rerouted through onErrorResponse with the reason as its
 * message. As a result, request errors, server errors and JSON parse failures all reach the
 * caller's onReqFailed as a single string, and a missing network sends its own fixed message
 * there.
 */
public class OilRechargeModelImpl implements OilRechargeModel {

    @Override
    public void loadRechargeList(final OilRechargeListListener listener) {
        ApiClient.getOilRechargeList(new BaseListener() {
            @Override
            public void onReqStart() {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley errors may carry no message, so a fixed retry message is used instead of
                // passing null on.
                String message = volleyError.getMessage();
                listener.onReqFailed(message != null ? message : "请求失败，请重试！");
            }

            @Override
            public void onNoNetWork() {
                listener.onReqFailed("当前网络不可用，请检查您的网络设置！");
            }

            @Override
            public void onResponse(JSONObject jObj) {
                try {
                    // getInt and getString throw JSONException when a key is missing, so a
                    // response without "reason" fails even when error is 0.
                    int error = jObj.getInt("error");
                    String reason = jObj.getString("reason");
                    if (error != 0) {
                        // The return keeps a server-side failure from also being reported as a
                        // success.
                        onErrorResponse(new VolleyError(reason));
                        return;
                    }

                    JSONObject result = jObj.getJSONObject("result");
                    String oilPriceListStr = result.getString("oilPriceList");
                    // Each array element is mapped onto OilRechargeInfo through its setters; the
                    // list is passed on as parsed, and an empty array gives an empty list.
                    List<OilRechargeInfo> list = JSON.parseArray(oilPriceListStr, OilRechargeInfo.class);

                    listener.onReqSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed envelopes are reported through the same path as network errors,
                    // with the fixed retry message.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }
        });
    }

    @Override
    public void submitOrder(String license, JSONArray oilIds, int amountm, final SubmitOrderListener listener) {
        ApiClient.submitOrder(license, oilIds, amountm, new BaseListener() {

            @Override
            public void onReqStart() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String message = volleyError.getMessage();
                listener.onReqFailed(message != null ? message : "请求失败，请重试！");
            }

            @Override
            public void onNoNetWork() {
                listener.onReqFailed("当前网络不可用，请检查您的网络设置！");
            }

            @Override
            public void onResponse(JSONObject jObj) {
                try {
                    int error = jObj.getInt("error");
                    String reason = jObj.getString("reason");
                    // Same envelope check as the list request: a non-zero error becomes a failure
                    // carrying the server's reason.
                    if (error != 0) {
                        onErrorResponse(new VolleyError(reason));
                        return;
                    }

                    JSONObject result = jObj.getJSONObject("result");

                    OilRechargeInfo.WeiXinPayInfo info = new OilRechargeInfo.WeiXinPayInfo();
                    // Every pay field is required; if any one key is missing, the whole result
                    // becomes a failure via the catch below.
                    info.sign = result.getString("sign");
                    info.timestamp = result.getString("timestamp");
                    info.wxpackage = result.getString("package");
                    info.noncestr = result.getString("noncestr");
                    info.partnerid = result.getString("partnerid");
                    info.appid = result.getString("appid");
                    info.prepayid = result.getString("prepayid");

                    listener.onReqSuccess(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }
        });
    }
}
