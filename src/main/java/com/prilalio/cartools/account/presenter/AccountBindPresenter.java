package com.prilalio.cartools.account.presenter;

/**
 * 账户绑定Presenter
 */
public interface AccountBindPresenter {

    /**
     * 绑定第三方账户
     * @param userid userid
     * @param token token
     * @param uniquetoken uniquetoken
     */
    void bind(String userid, String token, String uniquetoken);

    /**
     * 解绑第三方账户
     * @param userid userid
     * @param token token
     */
    void unBind(String userid, String token);

    /**
     * 释放资源
     */
    void release();
}
