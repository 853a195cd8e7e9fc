/*
 * Asks the server for the WeChat binding status of a phone number and turns the reply into a
 * callback on the given listener. No network, a request error, an unparseable reply and any
 * unmatched error code all end in onBindStatusCheckFailed with a fixed message. Only the reply's
 * error field decides between the other three outcomes.
 */
package com.prilalio.cartools.account.model;

import com.android.volley.VolleyError;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户绑定状态数据模型实现
 */
public class BindStatusModelImpl implements BindStatusModel {


    @Override
    public void checkBindStatus(String phone, final BindStatusCheckListener listener) {
        ApiClient.getWXBindStatus(phone, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {
                listener.onBindStatusCheckFailed("当前网络不可用，请检查您的网络设置！");
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                listener.onBindStatusCheckFailed("请求失败，请重试！");
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // getInt and getString throw JSONException when a key is missing, so a reply
                    // without either error or reason lands in the catch below and is reported as a
                    // failure.
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // For example, error 5002 calls onUnBindWeixin, 0 calls onBinded, and any
                    // other value such as 1 falls through to default.
                    switch (error) {
                        case 0:
                            listener.onBinded();
                            break;
                        case 5001:
                            listener.onUnRegisterPhone();
                            break;
                        case 5002:
                            listener.onUnBindWeixin();
                            break;
                        default:
                            listener.onBindStatusCheckFailed("请求失败，请重试！");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onBindStatusCheckFailed("请求失败，请重试！");
                }
            }
        });
    }
}
