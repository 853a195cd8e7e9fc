package com.prilalio.cartools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.RequestQueue;
import com.prilalio.wifiapi.api.MyVolley;

import org.robolectric.TestLifecycleApplication;

import butterknife.internal.DebouncingOnClickListener;
import standin.StandIns;

/**
 * The app as the tests and the start command run it: the stand-in servers start first. When a test
 * ends, its screens are closed and its requests cancelled, so that no answer of its background work
 * reaches the main looper of the next test.
 */
public class TestCartoolsApplication extends CartoolsApplication implements TestLifecycleApplication {

    private final List<Activity> openScreens = new ArrayList<>();

    @Override
    public void onCreate() {
        StandIns.start();
        enableButterKnifeClicks();
        forgetEarlierClicks(com.prilalio.cartools.MGBaseLibrary.BaseClickUtils.class);
        forgetEarlierClicks(com.prilalio.wifiutils.BaseClickUtils.class);
        // The app's one loading dialog of an earlier test belongs to that test's windows.
        com.prilalio.cartools.MGBaseLibrary.BaseLoadingDialog.loadDialog = null;
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { openScreens.add(activity); }
            @Override public void onActivityDestroyed(Activity activity) { openScreens.remove(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
    }

    @Override
    public void beforeTest(Method method) { }

    @Override
    public void prepareTest(Object test) { }

    @Override
    public void afterTest(Method method) {
        cancelEarlierRequests();
        // Destroying a screen ends the work bound to its lifecycle; its window goes, so no late
        // change to its views lays them out again.
        for (Activity screen : new ArrayList<>(openScreens)) {
            View window = screen.getWindow().getDecorView();
            try {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            } catch (RuntimeException closedAlready) {
                // A screen whose own onDestroy fails is left as it is; its window still goes.
            }
            if (window.isAttachedToWindow()) screen.getWindowManager().removeViewImmediate(window);
        }
        openScreens.clear();
    }

    /** Replies to requests of an earlier test must not reach this one: the queue outlives a test. */
    private static void cancelEarlierRequests() {
        try {
            Field queue = MyVolley.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            RequestQueue requests = (RequestQueue) queue.get(null);
            if (requests != null) requests.cancelAll(request -> true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fast-click guards keep the real time of the last click: a click of an earlier test must not drop this test's first. */
    private static void forgetEarlierClicks(Class<?> guard) {
        try {
            Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            ((android.util.SparseArray<?>) last.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ButterKnife ignores a click until the main looper has run the task that its previous click
     * posted; Robolectric drops that task when a test ends, so each test starts with clicks on.
     */
    public static void enableButterKnifeClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
