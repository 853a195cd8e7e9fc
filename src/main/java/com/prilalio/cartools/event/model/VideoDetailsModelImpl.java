/*
 * Deletes an event through ApiClient by its id, turning each server reply into exactly one
 * listener call.
 */
package com.prilalio.cartools.event.model;

import com.android.volley.VolleyError;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.EventInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailsModelImpl implements VideoDetailsModel {

    @Override
    public void deleteEvent(EventInfo eventInfo, final EventDeleteListener listener) {
        ApiClient.deleteEvent(eventInfo.getEventid(), new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {
                // Reported as an error with a fixed message, and onSuccess is not called.
                listener.onError("当前网络不可用，请检查您的网络设置！");
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply lacking an integer error or a string reason throws JSONException and
                    // is reported with a fixed retry message.
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    // Any nonzero code counts as failure, and the server's reason becomes the
                    // message: error 3 with reason R reaches onError as R.
                    if (error != 0) {
                        onErrorResponse(new VolleyError(reason));
                    } else {
                       listener.onSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.getMessage());
            }
        });

    }
}
