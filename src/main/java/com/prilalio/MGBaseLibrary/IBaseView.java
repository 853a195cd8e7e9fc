package com.prilalio.MGBaseLibrary;

import android.os.Bundle;

/**
 * 模板方法
 */
public interface IBaseView {
    //进入页面 首先调用的方法
    void initView(Bundle savedInstanceState);

    //layoutId
    int getLayoutId();

    //业务代码
    void doBusiness();

    //显示Loading提示  默认可为空
    void showLoding(String message);

    //toast
    void showToast(String message);

    //初始化参数值方法
    void initParams(Bundle bundle);

    void dismissLoading();
}
