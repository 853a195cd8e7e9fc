package com.prilalio.cartools;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import standin.StandIns;

/** The app as the tests and the start command run it: the stand-in servers start first. */
public class TestCartoolsApplication extends CartoolsApplication {

    @Override
    public void onCreate() {
        StandIns.start();
        openButterKnifesTapGate();
        super.onCreate();
    }

    /**
     * ButterKnife takes one tap a frame and opens again on the next; a tap at the end of an earlier
     * test, whose frame never came, would leave it shut, as no fresh app process resets it.
     */
    private static void openButterKnifesTapGate() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
