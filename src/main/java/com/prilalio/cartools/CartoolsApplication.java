package com.prilalio.cartools;

import android.app.Activity;
import android.app.Application;

import com.prilalio.cartools.api.ApiClient;
import com.prilalio.libbase.BaseApplication;
import com.prilalio.libbase.model.HttpMethods;
import com.prilalio.wifiapi.api.MyVolley;
import com.prilalio.wifiutils.DatabaseHelper;

import java.util.LinkedList;

/**
 * 应用入口: 启动时初始化网络、数据库, 并维护已打开的 Activity 栈。
 */
public class CartoolsApplication extends BaseApplication {

    /**
     * 云平台 AppKey, 与代码中其他请求携带的 appKey 相同(RecorderWIFIActivity, SsvidInfoBean)。
     */
    private static final String APP_KEY = "YOUR_APP_KEY";

    private static CartoolsApplication sApplication;

    /**
     * Oldest first; the last element is the most recently opened activity.
     */
    private final LinkedList<Activity> mActivities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        DatabaseHelper.init(this);
        MyVolley.init(this);
        // The recorder's MainActivity hands wifiapi's key on to its RequestUtils (initAppKey).
        com.prilalio.wifiapi.api.ApiClient.appkey = APP_KEY;
        ApiClient.appkey = APP_KEY;
        com.prilalio.cartools.model.http.HttpMethods.appKey = APP_KEY;
        HttpMethods.appKey = APP_KEY;
        HttpMethods.getInstance().init();
    }

    public static Application getAppContext() {
        return sApplication;
    }

    public void putActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every open activity of the given class and drops it from the stack.
     */
    public void removeActivityByName(Class<?> cls) {
        for (Activity activity : new LinkedList<>(mActivities)) {
            if (activity.getClass().equals(cls)) {
                mActivities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * The most recently opened activity still on the stack, or null when there is none.
     */
    public Activity getLastActivity() {
        return mActivities.isEmpty() ? null : mActivities.getLast();
    }
}
