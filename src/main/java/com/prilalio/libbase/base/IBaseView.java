package com.prilalio.libbase.base;

import android.os.Bundle;

/**
 * Contract for a screen: layout resource id, Intent parameters, view setup and business work, plus
 * hooks for a toast and a loading dialog.
 */
public interface IBaseView {

    /**
     * 获取xml文件的布局
     *
     * @return
     */
    int getLayoutId();

    /**
     * 初始化Intent获取的参数
     *
     * @param bundle
     */
    void initParams(Bundle bundle);

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    void initView(Bundle savedInstanceState);

    /**
     * 处理业务
     */
    void doBusiness();

    /**
     * Toast提示
     *
     * @param message
     */
    void showToast(String message);

    /**
     * 显示dialog等待框
     * @param text
     */
    void showLoding(String text);

    /**
     * 隐藏dialog等待框
     */
    void dismissLoading();
}
