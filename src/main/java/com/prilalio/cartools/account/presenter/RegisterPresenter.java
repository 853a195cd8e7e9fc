package com.prilalio.cartools.account.presenter;

/**
 * 账户注册Presenter
 */
public interface RegisterPresenter {


    /**
     * 注册
     * @param phone 手机号
     * @param vctx 验证码
     * @param password 密码
     */
    void register(String phone, String vctx, String password);

    /**
     * 释放资源
     */
    void release();
}
