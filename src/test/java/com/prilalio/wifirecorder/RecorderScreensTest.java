package com.prilalio.wifirecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.wifiutils.SPUtils;
import com.prilalio.wifiwigets.IjkVideoViewOldFullScreens;
import com.prilalio.wifiwigets.BaseRecyclerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Dashcam;

/** The Wi-Fi recorder's screens against the dashcam stand-in, built as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class RecorderScreensTest {

    private static final String DASHCAM_SSID = "CARDV_4F2A";

    /** The phone is on the dashcam's hotspot, the one the home saved: its gateway is the device. */
    @Before
    public void joinDashcamWifi() {
        Dashcam.reset();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0101A8C0; // 192.168.1.1, low byte first
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(DASHCAM_SSID);
        shadowOf(wifi).setConnectionInfo(info);
        SPUtils.putString("deviceWifiSSID", DASHCAM_SSID);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Idles the main looper until done holds (the device's answers come from another thread). */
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

    /** The intent the live view starts when its button is tapped (the live view sets up the device's clients). */
    private static Intent fromLiveView(int button) {
        MainActivity live = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().get();
        live.findViewById(button).performClick();
        return shadowOf(live).getNextStartedActivity();
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lays the list out on a phone-sized screen. */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void tapRow(RecyclerView list, int position) {
        layOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The list of the settings' choice dialog, once it shows. */
    private static RecyclerView choices(SettingActivity activity) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("2") != null);
        RecyclerView list = ((BaseRecyclerDialog) activity.getSupportFragmentManager().findFragmentByTag("2")).getView(R.id.rvDialog);
        return layOut(list);
    }

    /** Picks an entry of the settings' choice dialog. */
    private static void pick(SettingActivity activity, String entry) {
        RecyclerView list = choices(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (entry.equals(((TextView) row.findViewById(R.id.tvListDialogItem)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    @Test
    public void liveViewShowsTheRecordingsOnTheTimeBarAndOpensAlbumAndSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().get();
        RecyclerView timeBar = activity.findViewById(R.id.timeBarRcView);
        // the recordings, with the empty mark before them and the live mark after
        waitFor(() -> timeBar.getAdapter() != null && timeBar.getAdapter().getItemCount() == Dashcam.files("Normal").size() + 2);
        waitFor(() -> activity.findViewById(R.id.iv_moren_meishuju).getVisibility() == View.GONE); // the stream's address is known
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.ll_main_xiangce).performClick();
        assertEquals(PhotoAlbumActivity.class.getName(), next(activity));
        activity.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(activity));
    }

    @Test
    public void liveViewPlaysTheStreamAndRecordsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().get();
        IjkVideoViewOldFullScreens video = activity.findViewById(R.id.video_view);
        waitFor(() -> activity.findViewById(R.id.iv_moren_meishuju).getVisibility() == View.GONE);
        waitFor(() -> video.mMediaPlayer != null && video.mMediaPlayer.isPlaying()); // the live stream plays as it opens
        assertEquals("rtsp://192.168.1.1/liveRTSP/av1", video.mMediaPlayer.getDataSource()); // with sound, as the device records

        activity.findViewById(R.id.ll_main_xiazha).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_main_xiazha).isSelected());
        File[] recording = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        assertEquals(1, recording.length);
        assertEquals("下载", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        activity.findViewById(R.id.iv_main_xiazaiquxiao).performClick(); // cancel: the recording goes
        assertFalse(recording[0].exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main_gongneng).getVisibility());
    }

    @Test
    public void liveViewOffTheDashcamWifiAsksToReconnect() {
        SPUtils.putString("deviceWifiSSID", "CARDV_OTHER");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void albumListsTheDevicePhotosByDayAndDeletesOneOnTheDevice() {
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, fromLiveView(R.id.ll_main_xiangce)).setup().get();
        RecyclerView photos = album.findViewById(R.id.rv_image);
        List<String> onCard = Dashcam.files("Photo");
        waitFor(() -> photos.getAdapter().getItemCount() == onCard.size() + 1); // one day's header, then the photos
        tapRow(photos, 0);
        assertEquals("今天", ((TextView) photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date)).getText().toString());

        tapRow(photos, 1);
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(onCard.get(0), preview.getStringExtra("imageName"));
        PhotoPreviewActivity screen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        screen.findViewById(R.id.tv_preview_delete).performClick();
        waitFor(screen::isFinishing);
        assertEquals(onCard.subList(1, onCard.size()), Dashcam.files("Photo"));
        assertEquals(onCard.get(0), shadowOf(screen).getResultIntent().getStringExtra("imageName"));
    }

    @Test
    public void albumVideoOfAnEventIsDeletedOnTheDevice() {
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, fromLiveView(R.id.ll_main_xiangce)).setup().get();
        album.findViewById(R.id.tvTitleEmergency).performClick();
        RecyclerView videos = album.findViewById(R.id.rv_video);
        waitFor(() -> videos.getAdapter().getItemCount() == 2);
        tapRow(videos, 1);
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals("http://192.168.1.1" + Dashcam.files("Event").get(0), play.getStringExtra("path"));

        PhotoAlbumVideoActivity screen = Robolectric.buildActivity(PhotoAlbumVideoActivity.class, play).setup().get();
        screen.findViewById(R.id.ll_video_schu).performClick();
        waitFor(() -> Dashcam.files("Event").isEmpty());
    }

    @Test
    public void settingsSetTheClipLengthOnTheDevice() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, fromLiveView(R.id.iv_setting)).setup().get();
        TextView length = activity.findViewById(R.id.tv_setting_luxiangshichang);
        waitFor(() -> "1分钟".equals(length.getText().toString()));
        activity.findViewById(R.id.ll_setting_luxiangshichang).performClick();
        pick(activity, "3分钟");
        waitFor(() -> "3MIN".equals(Dashcam.setting("VideoClipTime")));
        waitFor(() -> "3分钟".equals(length.getText().toString()));
    }

    @Test
    public void lianYongSettingsSetTheClipLengthByCommand() {
        Bundle bundle = new Bundle();
        bundle.putInt("LianYongWifiRecord", 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent(SettingActivity.class).putExtras(bundle)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_setting_pengzhuanglinmindu).getVisibility());
        TextView length = activity.findViewById(R.id.tv_setting_luxiangshichang);
        waitFor(() -> length.getText().length() > 0);
        String before = length.getText().toString();
        activity.findViewById(R.id.ll_setting_luxiangshichang).performClick();
        RecyclerView list = choices(activity);
        String other = null;
        for (int i = 0; i < list.getChildCount() && other == null; i++) {
            String entry = ((TextView) list.getChildAt(i).findViewById(R.id.tvListDialogItem)).getText().toString();
            if (!entry.equals(before)) other = entry;
        }
        pick(activity, other);
        waitFor(() -> Dashcam.command(2003) != 1);
        assertEquals(other, length.getText().toString());
    }
}
