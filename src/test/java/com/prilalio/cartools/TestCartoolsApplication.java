package com.prilalio.cartools;

import standin.StandIns;

/** The app as the tests and the start command run it: the stand-in servers start first. */
public class TestCartoolsApplication extends CartoolsApplication {

    @Override
    public void onCreate() {
        StandIns.start();
        try {
            // Butterknife's click debounce is a static flag turned on again by a post, which a test
            // that ends without idling its looper drops: each test starts with it on.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
