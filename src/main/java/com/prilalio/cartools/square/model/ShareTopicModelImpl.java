/*
 * Fetches share topics through ApiClient and turns the JSON reply into ShareTopicGetListener
 * calls. No network and request errors become fixed messages. A nonzero error field passes the
 * server's reason through. A zero error field delivers the result array as strings. JSON that
 * cannot be read is sent down the same path as a request error, so callers see it as an ordinary
 * failure.
 */
package com.prilalio.cartools.square.model;

import com.android.volley.VolleyError;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareTopicModelImpl implements ShareTopicModel {
    public ShareTopicModelImpl() {

    }

    @Override
    public void getShareTopic(final ShareTopicGetListener listener) {
        ApiClient.getShareVideoTopics(new BaseListener() {
            @Override
            public void onNoNetWork() {
                listener.onGetShareTopicFailed("当前网络不可用，请检查您的网络设置！");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onGetShareTopicFailed("请求失败，请重试！");
            }

            @Override
            public void onReqStart() {

            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                int error;
                String reason;
                try {
                    // Both error and reason must be present, because reason is read before the
                    // branch; a success reply that lacks reason still ends in the generic failure.
                    error = jsonObject.getInt("error");
                    reason = jsonObject.getString("reason");
                    if (error != 0) {
                        listener.onGetShareTopicFailed(reason);
                    } else {
                        JSONArray array = jsonObject.getJSONArray("result");
                        List<String> list = new ArrayList<>();
                        // Each array element is read with getString. For example, a result of
                        // ["a","b"] yields a two-item list, and an empty array still reports
                        // success with an empty list.
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getString(i));
                        }
                        listener.onGetShareTopicSuccess(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed or incomplete JSON, including a bad element partway through the
                    // loop, is reported with the same generic message as a network-level error,
                    // and success is never called.
                    onErrorResponse(new VolleyError());
                }

            }
        });
    }

    @Override
    public void cancel() {

    }
}
