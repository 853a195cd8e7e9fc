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
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;

import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.PhotoInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.bean.VideoPlayback;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOld;
import com.prilalio.cartools.download.PhotoDownloadUtils;
import com.prilalio.cartools.personpage.VideoShowNoMapActivity;
import com.prilalio.libbase.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Dashcam;
import standin.DashcamLive;

/** The dashcam over its Wi-Fi from the app's side: the phone is on the vehicle's hotspot, the device behind it. */
@RunWith(RobolectricTestRunner.class)
public class DashcamWifiScreensTest {

    private VehicleBean vehicle;

    @Before
    public void joinTheHotspot() throws Exception {
        Dashcam.reset();
        vehicle = ScreenTestSupport.vehicle();
        vehicle.setDeviceIMEI(Dashcam.imei());
        vehicle.setWifiHotPotLocalIP(Dashcam.hotspotIp());
        byte[] ip = InetAddress.getByName(Dashcam.hotspotIp()).getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = (ip[0] & 0xff) | (ip[1] & 0xff) << 8 | (ip[2] & 0xff) << 16 | (ip[3] & 0xff) << 24;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    /** Idles the main looper until done holds (the device answers on other threads). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the hint dialogs the screen has shown, oldest first. */
    private static List<String> hints(WiFiLiveActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> hints = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialogFragment) {
                hints.add(((TextView) ((CommonDialogFragment) f).getView(R.id.tvContent)).getText().toString());
            }
        }
        return hints;
    }

    /** The live view as the device page starts it, for a vehicle with a front and a rear camera. */
    private Intent liveIntent() {
        return intent(WiFiLiveActivity.class).putExtra("VEHICLE", vehicle).putExtra("cameraSize", 2).putExtra("cameraInfo", "1");
    }

    @Test
    public void liveViewShakesHandsPlaysSwitchesToTheRearCameraAndStopsTheStream() {
        ActivityController<WiFiLiveActivity> controller = Robolectric.buildActivity(WiFiLiveActivity.class, liveIntent()).setup();
        WiFiLiveActivity screen = controller.get();
        waitFor(() -> screen.findViewById(R.id.cl_wifi_live).getVisibility() == View.VISIBLE);
        waitFor(Dashcam::streaming); // the IMEI matched and the stream was asked for
        waitFor(() -> DashcamLive.phoneBrand() != null);

        screen.findViewById(R.id.iv_play_pause).performClick();
        IjkVideoViewOld video = screen.findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        assertEquals("rtsp://" + Dashcam.hotspotIp() + ":8086", video.mMediaPlayer.getDataSource());

        screen.findViewById(R.id.iv_switch_camera).performClick();
        waitFor(() -> "rear".equals(Dashcam.camera()));

        shadowOf(Looper.getMainLooper()).idle(); // the bindings take one tap a frame
        screen.findViewById(R.id.iv_exit).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        waitFor(() -> !Dashcam.streaming());
    }

    private static byte[] frame(int id, byte[] body) {
        byte[] frame = new byte[5 + body.length];
        frame[0] = (byte) id;
        frame[4] = (byte) body.length;
        System.arraycopy(body, 0, frame, 5, body.length);
        return frame;
    }

    @Test
    public void liveMessagesAreReadOneAfterAnotherAndAcrossReads() throws Exception {
        vehicle.setWifiHotPotLocalIP("192.168.43.1"); // not the phone's gateway: no connection of its own
        WiFiLiveActivity screen = Robolectric.buildActivity(WiFiLiveActivity.class, liveIntent()).setup().get();
        int before = hints(screen).size();
        Method read = WiFiLiveActivity.class.getDeclaredMethod("parseKCodeByte", int.class, byte[].class);
        read.setAccessible(true);

        byte[] cameraFailed = frame(5, new byte[]{1});
        byte[] otherImei = frame(1, "999999999999999".getBytes(StandardCharsets.US_ASCII));
        byte[] first = new byte[cameraFailed.length + 8];
        System.arraycopy(cameraFailed, 0, first, 0, cameraFailed.length);
        System.arraycopy(otherImei, 0, first, cameraFailed.length, 8);
        read.invoke(screen, first.length, first);
        assertEquals(before + 1, hints(screen).size());
        assertEquals("打开摄像头失败，请重试", hints(screen).get(before));

        byte[] rest = new byte[otherImei.length - 8];
        System.arraycopy(otherImei, 8, rest, 0, rest.length);
        read.invoke(screen, rest.length, rest);
        assertEquals("IMEI号校验失败，检查是否连接到其他设备热点", hints(screen).get(hints(screen).size() - 1));
        assertEquals(before + 2, hints(screen).size());
    }

    /** The phone is on the dashcam's own Wi-Fi network (its SSID, the vehicle's hotspot name). */
    private void onTheDashcamSsid(String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(Dashcam.setting("SSID"));
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static ScanResult scanned(String ssid, String bssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        return result;
    }

    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void connectingToTheHotspotWithItsPasswordOpensTheFilesOnTheDashcam() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        String hotspot = Dashcam.setting("SSID");
        vehicle.setHotspotName(hotspot);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(wifi).setScanResults(Arrays.asList(scanned("Cafe", "02:00:00:00:00:09"), scanned(hotspot, "02:00:00:00:00:01")));
        ConnectDeviceWifiActivity screen = Robolectric.buildActivity(ConnectDeviceWifiActivity.class,
                intent(ConnectDeviceWifiActivity.class).putExtra("VEHICLE", vehicle).putExtra("isdevice_album_lock", 0)).setup().get();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        RecyclerView list = screen.findViewById(R.id.rv_wifi_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1); // only the vehicle's hotspot
        layOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();

        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_connect_wifi_password)).setText(Dashcam.setting("PWD"));
        password.findViewById(R.id.btn_connect_wifi_confirm).performClick();
        WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"" + hotspot + "\"", joined.SSID);
        assertEquals("\"" + Dashcam.setting("PWD") + "\"", joined.preSharedKey); // the device's password: the phone gets on

        onTheDashcamSsid("02:00:00:00:00:01");
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent files = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayBackActivity.class.getName(), files.getComponent().getClassName());
        assertEquals(Dashcam.imei(), ((VehicleBean) files.getParcelableExtra("VEHICLE")).getDeviceIMEI());
    }

    @Test
    public void filesOnTheDashcamAreListedByDayOpenedAndOneIsDeleted() {
        vehicle.setLocalHttpPort(2016);
        vehicle.setHotspotName(Dashcam.setting("SSID"));
        onTheDashcamSsid("02:00:00:00:00:01");
        VideoPlayBackActivity screen = Robolectric.buildActivity(VideoPlayBackActivity.class,
                intent(VideoPlayBackActivity.class).putExtra("VEHICLE", vehicle).putExtra("isdevice_album_lock", 0)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        List<String> front = new ArrayList<>();
        for (String path : Dashcam.files("Normal")) {
            if (path.endsWith("F.MP4")) front.add(path);
        }
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            shown.clear();
            for (Object row : rows.getData()) {
                if (!((SectionEntity<?>) row).isHeader) shown.add(((VideoPlayback.IndexsBean) ((SectionEntity<?>) row).t).getLocalFilePath());
            }
            return shown.size() == front.size();
        });
        assertEquals(front, shown); // the front camera's recordings, newest first
        assertTrue(((SectionEntity<?>) rows.getData().get(0)).isHeader);

        View newest = layOut(list).findViewHolderForAdapterPosition(1).itemView;
        newest.findViewById(R.id.cv_item).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoShowNoMapActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(front.get(0), play.getStringExtra("local_file_path"));

        newest.findViewById(R.id.fl_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialogFragment confirm = (CommonDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("1");
        confirm.getView(R.id.tv_dialog_confirm).performClick();
        waitFor(() -> !Dashcam.files("Normal").contains(front.get(0)));
        waitFor(() -> rows.getData().size() > 0 && !((VideoPlayback.IndexsBean) ((SectionEntity<?>) rows.getData().get(1)).t)
                .getLocalFilePath().equals(front.get(0)));
    }

    /** The phone is on the Wi-Fi of the dashcam the app last connected to. */
    private void onTheSavedDashcamWifi() {
        onTheDashcamSsid("02:00:00:00:00:01");
        SPUtils.putString("deviceWifiSSID", Dashcam.setting("SSID"));
    }

    @Test
    public void photosLeftToFetchAreDownloadedFromTheDashcam() throws Exception {
        onTheSavedDashcamWifi();
        ScreenTestSupport.login();
        try {
            String photo = Dashcam.files("Photo").get(0);
            PhotoInfo pending = new PhotoInfo();
            pending.setUid(42);
            pending.setSrcPath(photo.substring(1));
            pending.setLocalpath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg").getPath());
            pending.setStatus(1);
            PhotoInfo.getDao().create(pending);

            PhotoDownloadUtils.getInstance(RuntimeEnvironment.getApplication()); // as the home starts it for a logged-in user
            waitFor(() -> {
                try {
                    return PhotoInfo.getDao().queryForId(pending.getId()).getStatus() == 2;
                } catch (SQLException e) {
                    throw new AssertionError(e);
                }
            });
            byte[] got = Files.readAllBytes(new File(pending.getLocalpath()).toPath());
            assertTrue(got.length > 100);
            assertEquals((byte) 0xFF, got[0]); // a JPEG, as the card holds it
            assertEquals((byte) 0xD8, got[1]);
        } finally {
            PhotoDownloadUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
            GlobalUserInfo.clear();
        }
    }

    @Test
    public void recorderHomeNamesTheDashcamWifiAndEntersTheRecorder() {
        onTheSavedDashcamWifi();
        RecorderWIFIActivity home = Robolectric.buildActivity(RecorderWIFIActivity.class, intent(RecorderWIFIActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Dashcam.setting("SSID"), ((TextView) home.findViewById(R.id.tvDeviceName)).getText().toString());
        home.findViewById(R.id.btnEnterRecorder).performClick();
        assertEquals(com.prilalio.wifirecorder.MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
