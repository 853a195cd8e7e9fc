/*
 * Callbacks a view implements to receive login success or a failure reason.
 */
package com.prilalio.cartools.account.view;

/**
 * Description: 登录回调接口
 */
public interface LoginView {

    void onLoginSuccess();

    void onLoginFailed(String reason);

}
