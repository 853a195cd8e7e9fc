/*
 * Sends bind and unbind requests for a third-party account through one ApiClient call and forwards
 * the server's answer to an AccountBindView. bind passes flag 1 with the unique token, and unBind
 * passes flag 0 with an empty token. Each call uses a fresh AccountBindListener, which reads the
 * view field when the callback runs, so replies arriving after release are dropped.
 */
package com.prilalio.cartools.account.presenter;

import com.android.volley.VolleyError;
import com.prilalio.cartools.account.view.AccountBindView;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户绑定presenter实现
 */
public class AccountBindPresenterImpl implements AccountBindPresenter {

    /**
     * Set to null by release; every listener callback checks it before use.
     */
    private AccountBindView mAccountBindView;

    public AccountBindPresenterImpl(AccountBindView accountBindView) {
        mAccountBindView = accountBindView;
    }

    @Override
    public void bind(String userid, String token, String uniquetoken) {
        ApiClient.bindWX(userid, token, uniquetoken, 1, new AccountBindListener());
    }

    @Override
    public void unBind(String userid, String token) {
        // Same endpoint as bind; only the flag 0 and the empty uniquetoken differ.
        ApiClient.bindWX(userid, token, "", 0, new AccountBindListener());
    }

    @Override
    public void release() {
        mAccountBindView = null;
    }

    private class AccountBindListener extends BaseListener {
        @Override
        public void onReqStart() {

        }

        @Override
        public void onNoNetWork() {
            if (mAccountBindView != null) {
                mAccountBindView.onBindFailed("当前网络不可用，请检查您的网络设置！");
            }
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            if (mAccountBindView != null) {
                mAccountBindView.onBindFailed("请求失败，请重试！");
            }
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            if (mAccountBindView != null) {
                try {
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");

                    // The listener does not know which method started the request, so the reply
                    // code alone decides: 100 reports unbind success and 101 bind success. 5001
                    // reports an unregistered phone, and every other code, 5004 included, shows
                    // the server's reason text.
                    switch (error) {
                        case 100:
                            mAccountBindView.onUnBindSuccess();
                            break;
                        case 101:
                            mAccountBindView.onBindSuccess();
                            break;
                        case 5001:
                            mAccountBindView.onPhoneUnRegister();
                            break;
                        case 5004:
                            mAccountBindView.onBindFailed(reason);
                            break;
                        default:
                            mAccountBindView.onBindFailed(reason);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is routed through onErrorResponse, so it shows the same
                    // generic failure message as a request error.
                    onErrorResponse(new VolleyError());
                }
            }
        }
    }
}
