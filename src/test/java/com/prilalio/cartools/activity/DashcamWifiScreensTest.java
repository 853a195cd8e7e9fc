/*
 * Exercises the screens that reach the dashcam over Wi-Fi, using Dashcam, DashcamPhone and
 * UpgradeServer. It covers joining the hotspot from a filtered scan list with its password,
 * fetching a pending photo from the dashcam, and the recorder home's update check, device name and
 * navigation. Before each test DashcamPhone.join is called and a vehicle is built with the
 * dashcam's IMEI, hotspot IP and SSID; the connect screen uses that SSID to pick its hotspot out
 * of the scan. Scan results, connection info and network state are set through Robolectric shadows
 * and broadcasts. The main looper is idled so the screen's receivers run before the test checks
 * what it started.
 */
package com.prilalio.cartools.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.bean.PhotoInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.download.PhotoDownloadUtils;
import com.prilalio.libbase.utils.SPUtils;
import com.prilalio.sdk.CheckVersionUtil;
import com.prilalio.sdk.VersionInfo;
import com.prilalio.sdk.sdkui.WindowVersionFlowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Arrays;

import standin.Dashcam;
import standin.UpgradeServer;
import standin.DashcamPhone;

/** Getting onto the dashcam's Wi-Fi, its photos fetched, and the recorder's home. */
@RunWith(RobolectricTestRunner.class)
public class DashcamWifiScreensTest {

    /**
     * BSSID of the scanned hotspot. The connection info reports the same value later, so the
     * screen sees the phone on that network.
     */
    private static final String BSSID = "02:00:00:00:00:01";
    private VehicleBean vehicle;

    @Before
    public void joinTheHotspot() throws Exception {
        DashcamPhone.join();
        vehicle = ScreenTestSupport.vehicle();
        vehicle.setDeviceIMEI(Dashcam.imei());
        vehicle.setWifiHotPotLocalIP(Dashcam.hotspotIp());
        vehicle.setHotspotName(Dashcam.setting("SSID"));
    }

    /**
     * Only SSID and BSSID are filled in, and the other ScanResult fields keep their defaults.
     */
    private static ScanResult scanned(String ssid, String bssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        return result;
    }

    @Test
    public void connectingToTheHotspotWithItsPasswordOpensTheFilesOnTheDashcam() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        String hotspot = Dashcam.setting("SSID");
        // Android gives apps scan results only with location permission, so both are granted
        // before the scan is read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Two networks are scanned, and the list should keep only the one whose SSID matches the
        // vehicle's hotspot name.
        shadowOf(wifi).setScanResults(Arrays.asList(scanned("Cafe", "02:00:00:00:00:09"), scanned(hotspot, BSSID)));
        ConnectDeviceWifiActivity screen = Robolectric.buildActivity(ConnectDeviceWifiActivity.class,
                intent(ConnectDeviceWifiActivity.class).putExtra("VEHICLE", vehicle).putExtra("isdevice_album_lock", 0)).setup().get();
        // Announces that scan results are ready, so the screen reads them from WifiManager.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        RecyclerView list = screen.findViewById(R.id.rv_wifi_list);
        DashcamPhone.waitFor(() -> list.getAdapter().getItemCount() == 1); // only the vehicle's hotspot
        DashcamPhone.tap(list, 0);

        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_connect_wifi_password)).setText(Dashcam.setting("PWD"));
        password.findViewById(R.id.btn_connect_wifi_confirm).performClick();
        // The confirm tap adds a network configuration. Its SSID and pre-shared key are stored in
        // double quotes, the form WifiConfiguration uses for text values.
        WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"" + hotspot + "\"", joined.SSID);
        assertEquals("\"" + Dashcam.setting("PWD") + "\"", joined.preSharedKey); // the device's password: the phone gets on

        // Reports the phone on the hotspot's SSID and BSSID, then broadcasts a connected Wi-Fi
        // state for the screen's receiver.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(hotspot);
        shadowOf(info).setBSSID(BSSID);
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
        // Runs queued main-thread work, including that receiver, before the test looks for the
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent files = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayBackActivity.class.getName(), files.getComponent().getClassName());
        // The vehicle passes on to the file screen under the same VEHICLE key.
        assertEquals(Dashcam.imei(), ((VehicleBean) files.getParcelableExtra("VEHICLE")).getDeviceIMEI());
    }

    @Test
    public void photosLeftToFetchAreDownloadedFromTheDashcam() throws Exception {
        SPUtils.putString("deviceWifiSSID", Dashcam.setting("SSID")); // the dashcam the app last connected to
        ScreenTestSupport.login();
        try {
            // The dashcam's first listed photo. substring(1) drops its first character to form the
            // source path stored on the pending row.
            String photo = Dashcam.files("Photo").get(0);
            PhotoInfo pending = new PhotoInfo();
            pending.setUid(42);
            pending.setSrcPath(photo.substring(1));
            pending.setLocalpath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg").getPath());
            // Status 1 is the pending state. The wait below treats status 2 as fetched.
            pending.setStatus(1);
            // Creating the row sets the generated id that the poll reads it back by.
            PhotoInfo.getDao().create(pending);

            PhotoDownloadUtils.getInstance(RuntimeEnvironment.getApplication()); // as the home starts it for a logged-in user
            // Polls the row by id. SQLException is checked, so it is wrapped for the lambda.
            DashcamPhone.waitFor(() -> {
                try {
                    return PhotoInfo.getDao().queryForId(pending.getId()).getStatus() == 2;
                } catch (SQLException e) {
                    throw new AssertionError(e);
                }
            });
            // The file must be over 100 bytes and start with 0xFF 0xD8, the JPEG start-of-image
            // marker.
            byte[] got = Files.readAllBytes(new File(pending.getLocalpath()).toPath());
            assertTrue(got.length > 100);
            assertEquals((byte) 0xFF, got[0]); // a JPEG, as the card holds it
            assertEquals((byte) 0xD8, got[1]);
        } finally {
            // Runs even if the wait fails: it clears the downloader's shared instance and the
            // login, so later tests start without them.
            PhotoDownloadUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
            GlobalUserInfo.clear();
        }
    }

    @Test
    public void recorderHomeChecksForAnUpdateNamesTheDashcamWifiAndEntersTheRecorder() throws Exception {
        SPUtils.putString("deviceWifiSSID", Dashcam.setting("SSID"));
        // Granted before setup, so the home already has these permissions when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        RecorderWIFIActivity home = Robolectric.buildActivity(RecorderWIFIActivity.class, intent(RecorderWIFIActivity.class)).setup().get();
        Intent[] update = new Intent[1];
        // Polls until an activity has been started and keeps the first one found. Once the slot is
        // filled, the left side of the || ends each later check.
        AccountJobsTest.await(() -> update[0] != null || (update[0] = shadowOf(home).getNextStartedActivity()) != null);
        CheckVersionUtil.instance = null; // its check stays pending until the dialog is answered: later tests start afresh
        assertEquals(WindowVersionFlowActivity.class.getName(), update[0].getComponent().getClassName());
        // The offered version name must be the one UpgradeServer serves.
        assertEquals(UpgradeServer.VERSION_NAME, ((VersionInfo) update[0].getSerializableExtra("versionInfo")).getResult().getVersion_name());
        // The home's device name is the SSID saved under deviceWifiSSID at the start.
        assertEquals(Dashcam.setting("SSID"), ((TextView) home.findViewById(R.id.tvDeviceName)).getText().toString());

        ViewPager pages = home.findViewById(R.id.viewPager);
        // radioMy moves the pager to page 1. radiodevice is tapped next, before the enter button
        // starts the wifirecorder MainActivity.
        home.findViewById(R.id.radioMy).performClick();
        assertEquals(1, pages.getCurrentItem()); // the person page
        home.findViewById(R.id.radiodevice).performClick();
        home.findViewById(R.id.btnEnterRecorder).performClick();
        assertEquals(com.prilalio.wifirecorder.MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
