/*
 * Performs WeChat login as two chained requests. The authorization code is exchanged for an access
 * token and open id, which are then used to fetch the user profile. The caller's
 * WeixinAuthListener gets a single onReqStart, the error and no-network signals from either
 * request, and finally the parsed nickname, union id, gender and avatar URL through its
 * four-argument onResponse.
 */
package com.prilalio.cartools.util;

import android.content.Context;

import com.android.volley.VolleyError;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinAuthUtils {

    public static void getAccessToken(Context context, String code, final WeixinAuthListener listener) {
        ApiClient.getWeixinAccess_token(code, new BaseListener() {
            @Override
            public void onReqStart() {
                listener.onReqStart();
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString throws JSONException when a key is missing. That is caught below
                    // and reported to the listener as an empty VolleyError.
                    String openId = response.getString("openid").toString().trim();
                    String access_token = response.getString("access_token").toString().trim();

                    ApiClient.getWeixinUserInfo(access_token, openId, new BaseListener() {
                        // Left empty so the caller sees only one onReqStart for the whole chain.
                        @Override
                        public void onReqStart() {
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String nickname = response.getString("nickname");
                                String unionId = response.getString("unionid");
                                int gender = response.getInt("sex");
                                String avatarUrl = response.getString("headimgurl");

                                listener.onResponse(nickname, unionId, gender, avatarUrl);
                            } catch (JSONException e) {
                                // A profile missing any of these keys only prints the stack trace,
                                // so the listener gets neither a response nor an error.
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            listener.onErrorResponse(error);
                        }

                        @Override
                        public void onNoNetWork() {
                            listener.onNoNetWork();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onErrorResponse(new VolleyError());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }

            @Override
            public void onNoNetWork() {
                listener.onNoNetWork();
            }
        });
    }

    /**
     * Makes the JSON onResponse a no-op, so subclasses implement only the parsed four-argument
     * callback.
     */
    public abstract static class WeixinAuthListener extends BaseListener {

        @Override
        public void onResponse(JSONObject response) {

        }

        abstract public void onResponse(String nickname,
                                        String unionId, int gender, String avatarUrl);
    }
}
