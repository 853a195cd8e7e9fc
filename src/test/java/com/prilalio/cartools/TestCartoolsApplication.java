package com.prilalio.cartools;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import standin.StandIns;

/** The app as the tests and the start command run it: the stand-in servers start first. */
public class TestCartoolsApplication extends CartoolsApplication {

    @Override
    public void onCreate() {
        StandIns.start();
        enableButterKnifeClicks();
        super.onCreate();
    }

    /**
     * ButterKnife ignores a click until the main looper has run the task that its previous click
     * posted; Robolectric drops that task when a test ends, so each test starts with clicks on.
     */
    private static void enableButterKnifeClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
