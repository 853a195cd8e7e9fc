/*
 * Callbacks reporting whether a mobile number change succeeded, with a reason on failure.
 */
package com.prilalio.cartools.account.view;

/**
 * Description: 修改手机号回调接口
 */
public interface ModifyMobileView {

    void onModifyMobileSuccess();

    void onModifyMobileFailed(String reason);

}
