/*
 * Callbacks for verify code requests; the failure callback carries either a server reason or a
 * fixed message.
 */
package com.prilalio.cartools.account.view;

/**
 * Description: 获取验证码回调接口
 */
public interface VerifyCodeGetView {

    void onVerifyCodeGetSuccess();

    void onVerifyCodeFailed(String reason);

}
