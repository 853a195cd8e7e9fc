/*
 * Callbacks a view implements to receive registration success or a failure reason.
 */
package com.prilalio.cartools.account.view;

/**
 * Description: 注册回调接口
 */
public interface RegisterView {

    void onRegisterSuccess();

    void onRegisterFailed(String reason);

}
