package com.prilalio.cartools.account.presenter;

/**
 * 用户绑定状态Presenter接口
 */
public interface BindStatusPresenter {

    /**
     * 检测绑定状态
     * @param phone 电话号码
     */
    void checkBindStatus(String phone);

    /**
     * 取消
     */
    void cancel();

}
