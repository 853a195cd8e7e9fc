package com.prilalio.cartools.account.presenter;

import android.content.Context;

/**
 * 登录Presenter接口
 */
public interface LoginPresenter {

    /**
     * 登录
     * @param context  Context
     * @param mobile   手机号
     * @param password 密码
     * @param mccmnc   网络制式
     * @param cgi      基站信息
     */
    void login(Context context, String mobile, String password, String mccmnc, String cgi);

    /**
     * 微信登录
     * @param context  Context
     * @param mobile   手机号
     * @param openId   微信账号ID
     * @param uniqueToken uniqueToken
     */
    void weixinLogin(Context context, String mobile,String openId, String uniqueToken);

    /**
     * 释放资源
     */
    void release();
}
