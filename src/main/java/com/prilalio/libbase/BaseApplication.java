package com.prilalio.libbase;

import android.app.Application;

/**
 * 应用基类: 保存应用实例, 供 libbase 中无 Context 的工具类(ToastUtils、DataRepository)使用。
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * Null until the application's onCreate has run.
     */
    public static BaseApplication getInstance() {
        return sInstance;
    }
}
