/*
 * Declares changing the account's phone number and releasing the presenter's view.
 */
package com.prilalio.cartools.account.presenter;

public interface ModifyMobilePresenter {

    /**
     * 修改手机号
     */
    void modifyMobile(int type, String mobile, String vctx);

    /**
     * 释放资源
     */
    void release();
}
