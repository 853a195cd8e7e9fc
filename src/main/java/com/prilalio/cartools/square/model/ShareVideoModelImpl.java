/*
 * Submits a video share through ApiClient.shareVideoToSquare and reduces the JSON reply to a
 * single success or failure callback. A zero error field means success, and any other value
 * forwards the server's reason text. A missing network produces a fixed message, and a reply that
 * cannot be read falls back to the request-error path.
 */
package com.prilalio.cartools.square.model;

import com.android.volley.VolleyError;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.square.bean.ShareVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享视频到社区
 */

public class ShareVideoModelImpl implements ShareVideoModel {
    @Override
    public void shareVideo(ShareVideoInfo shareVideoInfo, final ShareVideoListener shareVideoListener) {
        ApiClient.shareVideoToSquare(shareVideoInfo, new BaseListener() {
            @Override
            public void onNoNetWork() {
                shareVideoListener.onReqFailed("当前网络不可用，请检查您的网络设置！");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Unlike the other models, this uses the error's own message, falling back to a
                // fixed text when it has none.
                String message = volleyError.getMessage();
                shareVideoListener.onReqFailed(message != null ? message : "分享失败，请稍后重试！");
            }

            @Override
            public void onReqStart() {

            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int error = jsonObject.getInt("error");
                    // reason is required even on success; when it is absent, reading it throws and
                    // the share is reported as failed.
                    String reason = jsonObject.getString("reason");
                    if (error != 0) {
                        shareVideoListener.onReqFailed(reason);
                    } else {
                        shareVideoListener.onReqSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A VolleyError built with no arguments carries no message, so this path
                    // always reports the fixed fallback text.
                    onErrorResponse(new VolleyError());
                }
            }
        });
    }
}
