/*
 * Opens the tour browser from the intent its own start helper sends, calls its share handler for
 * one target, and then polls until the share screen is started so the extras it carries can be
 * checked. The share screen does not start within the call, so the test sleeps and drains the main
 * looper between checks.
 */
package com.prilalio.cartools.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prilalio.cartools.square.bean.CarTourInfo;
import com.prilalio.cartools.wbapi.WBShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tour's page, opened from the tour list, shared to Weibo with the tour's title, text and address. */
@RunWith(RobolectricTestRunner.class)
public class CarTourBrowserActivityTest {

    @Test
    public void theTourIsSharedWithItsAddressAndPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CarTourInfo tour = new CarTourInfo();
        tour.setTitle("Coast road");
        tour.setDesc("Two days by the sea");
        tour.setAdurl("http://tour.example/coast.html");
        // A picture that can't be had: the share goes ahead with the app's logo.
        tour.setAdimage("http://tour.example/missing.jpg");
        CarTourBrowserActivity.start(app, tour.getAdurl(), tour);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Building the screen from the started intent gives it the same URL and tour extras that a
        // real start would.
        CarTourBrowserActivity screen = Robolectric.buildActivity(CarTourBrowserActivity.class, started).setup().get();

        screen.onShareClick(4, 0);
        Intent share = null;
        // Up to 300 rounds of 20 ms, about six seconds: each round runs what has been posted to
        // the main thread, then looks for a started activity.
        for (int i = 0; i < 300 && share == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(WBShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("http://tour.example/coast.html", share.getStringExtra("url"));
        assertEquals("Coast road", share.getStringExtra("title"));
        assertEquals("Two days by the sea", share.getStringExtra("des"));
        assertNotNull(share.getParcelableExtra("image"));
    }
}
