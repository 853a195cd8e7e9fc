package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOld;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.Dashcam;
import standin.DashcamLive;
import standin.DashcamPhone;

/** The Wi-Fi live view: over the dashcam's TCP channel the device's IMEI opens the live screen and starts its stream, plays and switches cameras; its messages are parsed one after another; a dashcam of numbered commands is switched to recording. */
@RunWith(RobolectricTestRunner.class)
public class WiFiLiveActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs the phone on the dashcam's hotspot before the screen opens its channel.
        DashcamPhone.join();
    }

    /** The live view as the device page starts it, for a vehicle with a front and a rear camera. */
    private static ActivityController<WiFiLiveActivity> open(String imei, int lianYong) {
        // By default the vehicle points at the dashcam's own hotspot.
        return open(Dashcam.hotspotIp(), imei, lianYong);
    }

    private static ActivityController<WiFiLiveActivity> open(String hotspotIp, String imei, int lianYong) {
        VehicleBean vehicle = new VehicleBean();
        vehicle.setWifiHotPotLocalIP(hotspotIp);
        vehicle.setDeviceIMEI(imei);
        // "cameraSize" 2 gives a front and a rear camera. "LianYongWifiRecord" selects the
        // numbered-command mode when 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WiFiLiveActivity.class)
                .putExtra(WiFiLiveActivity.KEY_VEHICLE, vehicle).putExtra("cameraSize", 2).putExtra("cameraInfo", "1")
                .putExtra("LianYongWifiRecord", lianYong);
        return Robolectric.buildActivity(WiFiLiveActivity.class, intent).setup();
    }

    /** Leaves the screen for good, and waits until its socket thread is through. */
    private static void leave(ActivityController<WiFiLiveActivity> controller) throws Exception {
        // finish() comes first so the lifecycle calls that follow run as a screen leaving for
        // good. linkStatus reaching LINK_FAILURE is taken as the socket thread being through.
        controller.get().finish();
        controller.pause().stop().destroy();
        DashcamPhone.waitFor(() -> controller.get().linkStatus == WiFiLiveActivity.LINK_FAILURE);
    }

    @Test
    public void theVehiclesDeviceStreamsPlaysSwitchesToTheRearCameraAndStopsWhenLeft() throws Exception {
        ActivityController<WiFiLiveActivity> controller = open(Dashcam.imei(), 0);
        WiFiLiveActivity activity = controller.get();

        DashcamPhone.waitFor(() -> Dashcam.streaming()
                && activity.findViewById(R.id.cl_wifi_live).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.cl_connect_hint).getVisibility());
        // phoneBrand becomes non-null once the screen has sent the phone's brand to the dashcam.
        DashcamPhone.waitFor(() -> DashcamLive.phoneBrand() != null);

        activity.findViewById(R.id.iv_play_pause).performClick();
        IjkVideoViewOld video = activity.findViewById(R.id.video_view);
        DashcamPhone.waitFor(video::isPlaying);
        // Playback reads the hotspot's RTSP stream on port 8086.
        assertEquals("rtsp://" + Dashcam.hotspotIp() + ":8086", video.mMediaPlayer.getDataSource());

        activity.findViewById(R.id.iv_switch_camera).performClick();
        DashcamPhone.waitFor(() -> "rear".equals(Dashcam.camera()));

        shadowOf(Looper.getMainLooper()).idle(); // the bindings take one tap a frame
        activity.findViewById(R.id.iv_exit).performClick();
        // The exit button finishes the screen, but the activity still needs leave() to reach
        // destroyed.
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        leave(controller);
        // Leaving the screen must stop the dashcam's stream.
        DashcamPhone.waitFor(() -> !Dashcam.streaming());
    }

    @Test
    public void anotherDevicesHotspotShowsTheConnectHint() throws Exception {
        // Uses an IMEI other than the dashcam's, so the IMEI check fails.
        ActivityController<WiFiLiveActivity> controller = open("860000000000000", 0);
        WiFiLiveActivity activity = controller.get();

        // The hint dialog appears asynchronously under tag "1".
        DashcamPhone.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("1") != null);
        DialogFragment hint = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        assertEquals("IMEI号校验失败，检查是否连接到其他设备热点",
                ((TextView) hint.getDialog().findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_connect_hint).getVisibility());
        // No stream starts when the check fails.
        assertFalse(Dashcam.streaming());
        leave(controller);
    }

    @Test
    public void aDashcamOfNumberedCommandsIsSwitchedToRecordingForTheLiveScreen() throws Exception {
        WiFiLiveActivity activity = open(Dashcam.imei(), 1).get();

        DashcamPhone.waitFor(() -> activity.findViewById(R.id.cl_connect_hint).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_wifi_live).getVisibility());
        // The dashcam must have received command 3001 with 1 by the time the live view shows.
        assertEquals(1, Dashcam.command(3001));
    }

    /** The texts of the hint dialogs the screen has shown, oldest first. */
    private static List<String> hints(WiFiLiveActivity activity) {
        // Idling attaches the dialog fragments the parser committed.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> hints = new ArrayList<>();
        // Fragments come in the order they were added, which the tests take as the order the hints
        // were shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialogFragment) {
                hints.add(((TextView) ((CommonDialogFragment) f).getView(R.id.tvContent)).getText().toString());
            }
        }
        return hints;
    }

    /**
     * A frame is the id in byte 0, bytes 1–3 left zero, the body length in byte 4 and the body
     * from byte 5. Only the low 8 bits of the length are kept. For example, frame(5, {1}) gives
     * [5,0,0,0,1,1].
     */
    private static byte[] frame(int id, byte[] body) {
        byte[] frame = new byte[5 + body.length];
        frame[0] = (byte) id;
        frame[4] = (byte) body.length;
        System.arraycopy(body, 0, frame, 5, body.length);
        return frame;
    }

    @Test
    public void messagesAreReadOneAfterAnotherAndAcrossReads() throws Exception {
        // a hotspot that is not the phone's gateway: the screen opens no channel of its own
        WiFiLiveActivity activity = open("192.168.43.1", Dashcam.imei(), 0).get();
        // Hints shown while opening are counted first, so only the parser's are compared.
        int before = hints(activity).size();
        // The private parser takes a byte count and the buffer, as a socket read would hand them
        // over.
        Method read = WiFiLiveActivity.class.getDeclaredMethod("parseKCodeByte", int.class, byte[].class);
        read.setAccessible(true);

        byte[] cameraFailed = frame(5, new byte[]{1});
        byte[] otherImei = frame(1, "999999999999999".getBytes(StandardCharsets.US_ASCII));
        // The first read is the whole 6-byte camera frame plus the first 8 of the IMEI frame's 20
        // bytes: its 5-byte header and 3 body bytes, 14 bytes in all.
        byte[] first = new byte[cameraFailed.length + 8];
        System.arraycopy(cameraFailed, 0, first, 0, cameraFailed.length);
        System.arraycopy(otherImei, 0, first, cameraFailed.length, 8);
        read.invoke(activity, first.length, first);
        // Only the complete frame yields a hint. The partial IMEI frame waits for more bytes.
        assertEquals(before + 1, hints(activity).size());
        assertEquals("打开摄像头失败，请重试", hints(activity).get(before));

        // The remaining 12 bytes complete the IMEI frame. The parser must join them with the 8 it
        // kept from the first read.
        byte[] rest = new byte[otherImei.length - 8];
        System.arraycopy(otherImei, 8, rest, 0, rest.length);
        read.invoke(activity, rest.length, rest);
        assertEquals(before + 2, hints(activity).size());
        assertEquals("IMEI号校验失败，检查是否连接到其他设备热点", hints(activity).get(before + 1));
    }
}
