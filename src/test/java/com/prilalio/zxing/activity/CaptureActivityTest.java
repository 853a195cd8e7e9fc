/*
 * Opens the QR scanner with a plain intent and checks that its cancel button finishes the
 * activity.
 */
package com.prilalio.zxing.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.prilalio.cartools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scanner as OilRechargeActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void cancelClosesTheScanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // performClick runs the listener synchronously, so isFinishing can be checked at once.
        activity.findViewById(R.id.tv_capture_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
