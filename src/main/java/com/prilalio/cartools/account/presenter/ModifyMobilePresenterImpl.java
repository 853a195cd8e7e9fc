/*
 * Sends a request to change the phone number and reports the outcome to a ModifyMobileView. Error
 * 0 counts as success, and any other code shows the server's reason. Network problems and
 * malformed replies show fixed messages, and release detaches the view so a reply that arrives
 * later does nothing.
 */
package com.prilalio.cartools.account.presenter;

import com.android.volley.VolleyError;
import com.prilalio.cartools.account.view.ModifyMobileView;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号Presenter实现
 */
public class ModifyMobilePresenterImpl implements ModifyMobilePresenter {

    private ModifyMobileView mModifyMobileView;

    public ModifyMobilePresenterImpl(ModifyMobileView modifyMobileView) {
        mModifyMobileView = modifyMobileView;
    }

    @Override
    public void modifyMobile(int type, String mobile, String vctx) {
        // type, mobile and vctx are passed through unchanged; each call gets a new listener, but
        // all listeners read the same view field.
        ApiClient.modifyMobile(type, mobile, vctx, new ModifyMobileListener());
    }

    @Override
    public void release() {
        // The request is not cancelled; its callbacks find null and return.
        mModifyMobileView = null;
    }

    private class ModifyMobileListener extends BaseListener {
        @Override
        public void onReqStart() {

        }

        @Override
        public void onNoNetWork() {
            if (mModifyMobileView != null) {
                mModifyMobileView.onModifyMobileFailed("当前网络不可用，请检查您的网络设置！");
            }
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            if (mModifyMobileView != null) {
                mModifyMobileView.onModifyMobileFailed("请求失败，请重试！");
            }
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            if (mModifyMobileView != null) {
                try {
                    // If error or reason is missing, JSONException is thrown and the catch reuses
                    // onErrorResponse; for example, a reply with error 3 and reason "x" shows "x".
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    switch (error) {
                        case 0:
                            mModifyMobileView.onModifyMobileSuccess();
                            break;
                        default:
                            mModifyMobileView.onModifyMobileFailed(reason);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError());
                }
            }
        }
    }
}
