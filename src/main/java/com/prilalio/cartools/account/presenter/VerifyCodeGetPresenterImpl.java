/*
 * Requests a verify code for a mobile number and forwards the outcome to a view. release()
 * detaches the view so that network callbacks arriving later do nothing.
 */
package com.prilalio.cartools.account.presenter;

import com.android.volley.VolleyError;
import com.prilalio.cartools.account.view.VerifyCodeGetView;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeGetPresenterImpl implements VerifyCodeGetPresenter{

    /**
     * release() sets this to null, and every listener callback checks it before calling into the
     * view.
     */
    private VerifyCodeGetView mVerifyCodeGetView;

    public VerifyCodeGetPresenterImpl(VerifyCodeGetView verifyCodeGetView) {
        this.mVerifyCodeGetView = verifyCodeGetView;
    }

    @Override
    public void release() {
        mVerifyCodeGetView = null;
    }

    @Override
    public void getVerifyCode(String mobile) {
        // A fresh listener is made for each request, and it reads the view field when the callback
        // fires, not when the request is sent.
        ApiClient.reqVerifyCode(mobile, 3, new VerifyCodeGetListener());
    }

    private class VerifyCodeGetListener extends BaseListener{

        @Override
        public void onReqStart() {

        }

        @Override
        public void onNoNetWork() {
            // Reports a fixed no-network message rather than a reason from the server.
            if (null != mVerifyCodeGetView) {
                mVerifyCodeGetView.onVerifyCodeFailed("当前网络不可用，请检查您的网络设置！");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (null != mVerifyCodeGetView) {
                if (null != mVerifyCodeGetView) {
                    mVerifyCodeGetView.onVerifyCodeFailed("请求失败，请重试！");
                }
            }
        }

        @Override
        public void onResponse(JSONObject json) {
            if (null != mVerifyCodeGetView) {
                try {
                    // Both keys are read before the error code is tested, so a reply with error 0
                    // but no "reason" still lands in the JSONException branch and reports failure.
                    int errCode = json.getInt("error");
                    String reason = json.getString("reason");
                    if (errCode != 0) {
                        mVerifyCodeGetView.onVerifyCodeFailed(reason);
                    } else {
                        mVerifyCodeGetView.onVerifyCodeGetSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mVerifyCodeGetView.onVerifyCodeFailed("请求失败，请重试！");
                }
            }
        }
    }
}
