package com.prilalio.cartools.account.presenter;

/**
 * 验证码获取Presenter
 */
public interface VerifyCodeGetPresenter {

    /**
     * 获取验证码
     * @param phone 电话号码
     */
    void getVerifyCode(String phone);

    /**
     * 释放资源
     */
    void release();
}
