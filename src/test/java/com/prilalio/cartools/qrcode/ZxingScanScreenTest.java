package com.prilalio.cartools.qrcode;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.RecorderTypeActivity;
import com.prilalio.cartools.activity.ScreenTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The device scanner, opened with the app's capture theme as the recorder-type page opens it. */
@RunWith(RobolectricTestRunner.class)
public class ZxingScanScreenTest {

    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
    }

    @Test
    public void scannerWithTheCaptureTheme() throws Exception {
        ScreenTestSupport.login();
        RecorderTypeActivity caller = Robolectric.buildActivity(RecorderTypeActivity.class).setup().get();
        ZxingScanActivity.start(caller, R.style.XQRCodeTheme_Custom);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        ZxingScanActivity screen = ScreenTestSupport.start(ZxingScanActivity.class, started);
        assertTrue(screen.findViewById(R.id.tvAlbum) != null);
    }
}
