/*
 * Drives the Wi-Fi live screen of one vehicle from a started stream through a short recording, a
 * screenshot and exit. The activity is built from an Intent carrying a VehicleBean with the
 * hotspot IP and IMEI that Dashcam reports. The test polls with DashcamPhone.waitFor until the
 * stream runs and the live layout shows, and only then taps play. Before each later tap the main
 * looper is idled, and each result is polled rather than asserted at once: the recording file in
 * the app's Movies directory, its removal, the failure toast and the link status after teardown.
 */
package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Dashcam;
import standin.DashcamPhone;

/** Recording and screenshots of the Wi-Fi live view, as far as the player stand-in (no picture) goes. */
@RunWith(RobolectricTestRunner.class)
public class WiFiLiveCaptureTest {

    @Test
    public void aRecordingTooShortIsDeletedAndAScreenshotWithoutAFrameFails() throws Exception {
        DashcamPhone.join();
        ScreenTestSupport.enableTaps();
        // Both storage permissions are granted on the application's shadow before the activity is
        // built, so they already hold when the record and screenshot taps run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VehicleBean vehicle = new VehicleBean();
        vehicle.setWifiHotPotLocalIP(Dashcam.hotspotIp());
        vehicle.setDeviceIMEI(Dashcam.imei());
        // setup() takes the activity through create, start and resume, so its views exist when
        // get() returns.
        ActivityController<WiFiLiveActivity> controller = Robolectric.buildActivity(WiFiLiveActivity.class,
                new Intent().putExtra(WiFiLiveActivity.KEY_VEHICLE, vehicle).putExtra("cameraSize", 1)
                        .putExtra("cameraInfo", "0").putExtra("LianYongWifiRecord", 0)).setup();
        WiFiLiveActivity activity = controller.get();
        DashcamPhone.waitFor(() -> Dashcam.streaming() && activity.findViewById(R.id.cl_wifi_live).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_play_pause).performClick();
        IjkVideoViewOld video = activity.findViewById(R.id.video_view);
        DashcamPhone.waitFor(video::isPlaying);

        shadowOf(Looper.getMainLooper()).idle(); // the bindings take one tap a frame
        View record = activity.findViewById(R.id.iv_record);
        // The controls stay once the stream has started (the loading ring, gone by then, is apart from them).
        ScreenTestSupport.assertHasSize(record);
        record.performClick();
        DashcamPhone.waitFor(record::isSelected);
        // The Movies directory must hold only the file this recording opened, named with fourteen
        // digits and .mp4; a file left over from elsewhere would make the length check fail.
        File[] recording = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        assertEquals(1, recording.length);
        assertTrue(recording[0].getName().matches("\\d{14}\\.mp4"));
        TextView time = activity.findViewById(R.id.tvRecordTime);
        assertEquals(View.VISIBLE, time.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        record.performClick(); // stopped within a second: too short to keep
        // The array was read while recording, so recording[0] still names the file after the stop,
        // and its removal is polled instead of being checked once.
        DashcamPhone.waitFor(() -> !recording[0].exists());
        assertFalse(record.isSelected());
        assertEquals(View.GONE, time.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSupport.assertHasSize(activity.findViewById(R.id.iv_screen_shot));
        activity.findViewById(R.id.iv_screen_shot).performClick();
        DashcamPhone.waitFor(() -> "截屏失败".equals(ShadowToast.getTextOfLatestToast())); // the stand-in draws no frame

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_exit).performClick();
        // Teardown follows the exit tap, and LINK_FAILURE is polled rather than asserted, so a
        // status set after destroy returns still counts.
        controller.pause().stop().destroy();
        DashcamPhone.waitFor(() -> activity.linkStatus == WiFiLiveActivity.LINK_FAILURE);
    }
}
