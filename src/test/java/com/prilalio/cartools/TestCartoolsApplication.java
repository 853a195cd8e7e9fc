package com.prilalio.cartools;

import java.lang.reflect.Field;

import com.android.volley.RequestQueue;
import com.prilalio.wifiapi.api.MyVolley;

import butterknife.internal.DebouncingOnClickListener;
import standin.StandIns;

/** The app as the tests and the start command run it: the stand-in servers start first. */
public class TestCartoolsApplication extends CartoolsApplication {

    @Override
    public void onCreate() {
        StandIns.start();
        enableButterKnifeClicks();
        forgetEarlierClicks(com.prilalio.cartools.MGBaseLibrary.BaseClickUtils.class);
        forgetEarlierClicks(com.prilalio.wifiutils.BaseClickUtils.class);
        cancelEarlierRequests();
        // The app's one loading dialog of an earlier test belongs to that test's windows.
        com.prilalio.cartools.MGBaseLibrary.BaseLoadingDialog.loadDialog = null;
        super.onCreate();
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
