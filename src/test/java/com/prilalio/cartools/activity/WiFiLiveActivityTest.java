package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Dashcam;
import standin.DashcamPhone;

/** The Wi-Fi live view: over the dashcam's TCP channel the device's IMEI opens the live screen and starts its stream; a dashcam of numbered commands is switched to recording. */
@RunWith(RobolectricTestRunner.class)
public class WiFiLiveActivityTest {

    @Before
    public void setUp() throws Exception {
        DashcamPhone.join();
    }

    private static ActivityController<WiFiLiveActivity> open(String imei, int lianYong) {
        VehicleBean vehicle = new VehicleBean();
        vehicle.setWifiHotPotLocalIP(Dashcam.hotspotIp());
        vehicle.setDeviceIMEI(imei);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WiFiLiveActivity.class)
                .putExtra(WiFiLiveActivity.KEY_VEHICLE, vehicle).putExtra("cameraSize", 1).putExtra("cameraInfo", "0")
                .putExtra("LianYongWifiRecord", lianYong);
        return Robolectric.buildActivity(WiFiLiveActivity.class, intent).setup();
    }

    /** Leaves the screen for good, and waits until its socket thread is through. */
    private static void leave(ActivityController<WiFiLiveActivity> controller) throws Exception {
        controller.get().finish();
        controller.pause().stop().destroy();
        DashcamPhone.waitFor(() -> controller.get().linkStatus == WiFiLiveActivity.LINK_FAILURE);
    }

    @Test
    public void theVehiclesDeviceStreamsToTheLiveScreenUntilItIsLeft() throws Exception {
        ActivityController<WiFiLiveActivity> controller = open(Dashcam.imei(), 0);
        WiFiLiveActivity activity = controller.get();

        DashcamPhone.waitFor(() -> Dashcam.streaming()
                && activity.findViewById(R.id.cl_wifi_live).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.cl_connect_hint).getVisibility());

        leave(controller);
        DashcamPhone.waitFor(() -> !Dashcam.streaming());
    }

    @Test
    public void anotherDevicesHotspotShowsTheConnectHint() throws Exception {
        ActivityController<WiFiLiveActivity> controller = open("860000000000000", 0);
        WiFiLiveActivity activity = controller.get();

        DashcamPhone.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("1") != null);
        DialogFragment hint = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        assertEquals("IMEI号校验失败，检查是否连接到其他设备热点",
                ((TextView) hint.getDialog().findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_connect_hint).getVisibility());
        assertFalse(Dashcam.streaming());
        leave(controller);
    }

    @Test
    public void aDashcamOfNumberedCommandsIsSwitchedToRecordingForTheLiveScreen() throws Exception {
        WiFiLiveActivity activity = open(Dashcam.imei(), 1).get();

        DashcamPhone.waitFor(() -> activity.findViewById(R.id.cl_connect_hint).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_wifi_live).getVisibility());
        assertEquals(1, Dashcam.command(3001));
    }
}
