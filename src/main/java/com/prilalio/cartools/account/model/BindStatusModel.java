package com.prilalio.cartools.account.model;

/**
 * 用户绑定状态数据模型接口
 */
public interface BindStatusModel {

    /**
     *
     * 绑定状态检测结果接口回调
     */
    interface BindStatusCheckListener {
        /**
         * 已经绑定
         */
        void onBinded();

        /**
         * 没有注册手机号
         */
        void onUnRegisterPhone();

        /**
         * 没有绑定微信账号
         */
        void onUnBindWeixin();

        /**
         * 检测失败
         * @param errorStr 错误信息
         */
        void onBindStatusCheckFailed(String errorStr);
    }

    /**
     * 检测绑定状态
     * @param phone 电话号码
     * @param listener 绑定状态检测结果接口回调
     */
    void checkBindStatus(String phone, BindStatusCheckListener listener);
}
