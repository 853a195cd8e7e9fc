/*
 * Callbacks a view implements to hear bind and unbind results, including an unregistered phone.
 */
package com.prilalio.cartools.account.view;

/**
 * Description: 账号绑定、解绑回调接口
 */
public interface AccountBindView {

    void onPhoneUnRegister();

    void onBindSuccess();

    void onUnBindSuccess();

    void onBindFailed(String reason);

}
