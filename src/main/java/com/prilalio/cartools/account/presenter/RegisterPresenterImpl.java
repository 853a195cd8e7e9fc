/*
 * Registers an account from a phone number, a verification code and a password, and reports the
 * result to a RegisterView. The password is passed through CryptoUtils.MD5Encode before it reaches
 * ApiClient. An error field of 0 means success, and any other value shows the server's reason.
 * Network failures, request errors and malformed replies map to fixed messages, and release
 * silences any reply still pending.
 */
package com.prilalio.cartools.account.presenter;

import com.android.volley.VolleyError;
import com.prilalio.cartools.account.view.RegisterView;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.util.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户注册presenter实现
 */
public class RegisterPresenterImpl implements RegisterPresenter {

    private RegisterView mRegisterView;

    public RegisterPresenterImpl(RegisterView registerView) {
        mRegisterView = registerView;
    }

    @Override
    public void register(String phone, String vctx, String password) {
        // Only the encoded password is sent; this presenter does not keep the raw value.
        ApiClient.userRegister(phone, vctx, CryptoUtils.MD5Encode(password), new RegisterListener());
    }

    @Override
    public void release() {
        mRegisterView = null;
    }

    private class RegisterListener extends BaseListener {
        @Override
        public void onReqStart() {

        }

        @Override
        public void onNoNetWork() {
            if (mRegisterView != null) {
                mRegisterView.onRegisterFailed("当前网络不可用，请检查您的网络设置！");
            }
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            if (mRegisterView != null) {
                mRegisterView.onRegisterFailed("请求失败，请重试！");
            }
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            // After release the view is null, so parsing is skipped and nothing is reported.
            if (mRegisterView != null) {
                try {
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    switch (error) {
                        case 0:
                            mRegisterView.onRegisterSuccess();
                            break;
                        default:
                            mRegisterView.onRegisterFailed(reason);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply reuses the request-error path and shows the same retry
                    // message as a failed request.
                    onErrorResponse(new VolleyError());
                }
            }
        }
    }
}
