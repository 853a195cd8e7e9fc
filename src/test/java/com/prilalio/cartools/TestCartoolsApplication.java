package com.prilalio.cartools;

import standin.StandIns;

/** The app as the tests and the start command run it: the stand-in servers start first. */
public class TestCartoolsApplication extends CartoolsApplication {

    @Override
    public void onCreate() {
        StandIns.start();
        super.onCreate();
    }
}
