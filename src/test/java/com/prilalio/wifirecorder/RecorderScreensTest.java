/*
 * Builds the recorder's screens with Robolectric the way their callers start them, and drives them
 * against Dashcam through DashcamPhone. The live view fills its time bar, plays and records the
 * stream, and asks to reconnect when the phone is off the saved network. The album lists photos
 * and event videos and deletes them on the device. The settings change the clip length either as a
 * device setting or, with the LianYongWifiRecord extra, by numbered command. Most steps finish on
 * background threads, so the tests wait with DashcamPhone.waitFor instead of asserting at once.
 */
package com.prilalio.wifirecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

import java.io.File;
import java.util.List;

import standin.Dashcam;
import standin.DashcamPhone;

/** The Wi-Fi recorder's screens against the dashcam stand-in, built as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class RecorderScreensTest {

    /** The phone is on the dashcam's hotspot, the one the home saved: its gateway is the device. */
    @Before
    public void joinDashcamWifi() throws Exception {
        DashcamPhone.join();
        // The live view compares the current network with this saved SSID. Setting it to the
        // dashcam's own SSID keeps the reconnect dialog away, which
        // liveViewOffTheDashcamWifiAsksToReconnect shows by saving another name.
        SPUtils.putString("deviceWifiSSID", Dashcam.setting("SSID"));
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The intent the live view starts when its button is tapped (the live view sets up the device's clients). */
    private static Intent fromLiveView(int button) {
        MainActivity live = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().get();
        live.findViewById(button).performClick();
        // Only the started intent is returned, and the live view itself is dropped.
        return shadowOf(live).getNextStartedActivity();
    }

    private static String next(Activity activity) {
        // getNextStartedActivity removes the oldest intent not yet read, so successive calls read
        // the screens in the order they were started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The entries of the settings' choice dialog, once it shows. */
    private static List<?> choices(SettingActivity activity) throws Exception {
        DashcamPhone.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("2") != null);
        RecyclerView list = ((BaseRecyclerDialog) activity.getSupportFragmentManager().findFragmentByTag("2")).getView(R.id.rvDialog);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Taps an entry of the settings' choice dialog. */
    private static void pick(SettingActivity activity, String entry) throws Exception {
        // An entry missing from the list gives position -1.
        int position = choices(activity).indexOf(entry);
        DashcamPhone.tap(((BaseRecyclerDialog) activity.getSupportFragmentManager().findFragmentByTag("2")).getView(R.id.rvDialog), position);
    }

    @Test
    public void liveViewShowsTheRecordingsOnTheTimeBarAndOpensAlbumAndSettings() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().get();
        RecyclerView timeBar = activity.findViewById(R.id.timeBarRcView);
        // the recordings, with the empty mark before them and the live mark after
        DashcamPhone.waitFor(() -> timeBar.getAdapter() != null && timeBar.getAdapter().getItemCount() == Dashcam.files("Normal").size() + 2);
        DashcamPhone.waitFor(() -> activity.findViewById(R.id.iv_moren_meishuju).getVisibility() == View.GONE); // the stream's address is known
        // With no dialog, or none showing, the reconnect prompt stayed away on the dashcam's
        // network.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.ll_main_xiangce).performClick();
        assertEquals(PhotoAlbumActivity.class.getName(), next(activity));
        // performClick works even on a view of zero size, so the size is checked before the click.
        com.prilalio.cartools.activity.ScreenTestSupport.assertHasSize(activity.findViewById(R.id.iv_setting));
        activity.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(activity));
    }

    @Test
    public void liveViewPlaysTheStreamAndRecordsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().get();
        IjkVideoViewOldFullScreens video = activity.findViewById(R.id.video_view);
        DashcamPhone.waitFor(() -> activity.findViewById(R.id.iv_moren_meishuju).getVisibility() == View.GONE);
        DashcamPhone.waitFor(() -> video.mMediaPlayer != null && video.mMediaPlayer.isPlaying()); // the live stream plays as it opens
        assertEquals("rtsp://" + Dashcam.hotspotIp() + "/liveRTSP/av1", video.mMediaPlayer.getDataSource()); // with sound, as the device records

        activity.findViewById(R.id.ll_main_xiazha).performClick();
        // The download button turns selected once recording has begun, and the test waits for that
        // before looking for the file.
        DashcamPhone.waitFor(() -> activity.findViewById(R.id.ll_main_xiazha).isSelected());
        // Exactly one file must be in the app's external movies folder: the recording in progress.
        File[] recording = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        assertEquals(1, recording.length);
        assertEquals("下载", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        activity.findViewById(R.id.iv_main_xiazaiquxiao).performClick(); // cancel: the recording goes
        // Cancelling deletes the unfinished recording and brings the function bar back.
        assertFalse(recording[0].exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main_gongneng).getVisibility());
    }

    @Test
    public void liveViewOffTheDashcamWifiAsksToReconnect() throws Exception {
        // A saved SSID that differs from the dashcam's makes the live view show the reconnect
        // dialog during setup.
        SPUtils.putString("deviceWifiSSID", "CARDV_OTHER");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // Confirm opens the system Wi-Fi picker and closes the dialog.
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void albumListsTheDevicePhotosByDayAndDeletesOneOnTheDevice() throws Exception {
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, fromLiveView(R.id.ll_main_xiangce)).setup().get();
        RecyclerView photos = album.findViewById(R.id.rv_image);
        List<String> onCard = Dashcam.files("Photo");
        DashcamPhone.waitFor(() -> photos.getAdapter().getItemCount() == onCard.size() + 1); // one day's header, then the photos
        // Tapping the header at position 0 starts no screen, because the next started intent read
        // below is the preview.
        DashcamPhone.tap(photos, 0);
        assertEquals("今天", ((TextView) photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date)).getText().toString());

        DashcamPhone.tap(photos, 1);
        Intent preview = shadowOf(album).getNextStartedActivity();
        // The first photo on the card is the first row after the header.
        assertEquals(onCard.get(0), preview.getStringExtra("imageName"));
        PhotoPreviewActivity screen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        screen.findViewById(R.id.tv_preview_delete).performClick();
        DashcamPhone.waitFor(screen::isFinishing);
        // The delete removes the photo from the card itself, and the photo's name comes back as
        // the screen's result.
        assertEquals(onCard.subList(1, onCard.size()), Dashcam.files("Photo"));
        assertEquals(onCard.get(0), shadowOf(screen).getResultIntent().getStringExtra("imageName"));
    }

    @Test
    public void albumVideoOfAnEventIsDeletedOnTheDevice() throws Exception {
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, fromLiveView(R.id.ll_main_xiangce)).setup().get();
        album.findViewById(R.id.tvTitleEmergency).performClick();
        RecyclerView videos = album.findViewById(R.id.rv_video);
        // Two rows: the day's header and the single event video.
        DashcamPhone.waitFor(() -> videos.getAdapter().getItemCount() == 2);
        DashcamPhone.tap(videos, 1);
        Intent play = shadowOf(album).getNextStartedActivity();
        // The video plays straight from the device over HTTP, at the hotspot address followed by
        // its path on the card.
        assertEquals("http://" + Dashcam.hotspotIp() + Dashcam.files("Event").get(0), play.getStringExtra("path"));

        PhotoAlbumVideoActivity screen = Robolectric.buildActivity(PhotoAlbumVideoActivity.class, play).setup().get();
        screen.findViewById(R.id.ll_video_schu).performClick();
        DashcamPhone.waitFor(() -> Dashcam.files("Event").isEmpty());
    }

    @Test
    public void settingsSetTheClipLengthOnTheDevice() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, fromLiveView(R.id.iv_setting)).setup().get();
        TextView length = activity.findViewById(R.id.tv_setting_luxiangshichang);
        // The wait ensures the current length has been read from the device, shown as 1分钟, before
        // the choice dialog is opened.
        DashcamPhone.waitFor(() -> "1分钟".equals(length.getText().toString()));
        activity.findViewById(R.id.ll_setting_luxiangshichang).performClick();
        pick(activity, "3分钟");
        // The choice must reach the device as 3MIN under VideoClipTime and then be shown on the
        // screen.
        DashcamPhone.waitFor(() -> "3MIN".equals(Dashcam.setting("VideoClipTime")));
        DashcamPhone.waitFor(() -> "3分钟".equals(length.getText().toString()));
    }

    @Test
    public void lianYongSettingsSetTheClipLengthByCommand() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("LianYongWifiRecord", 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent(SettingActivity.class).putExtras(bundle)).setup().get();
        // With the LianYongWifiRecord extra the ll_setting_pengzhuanglinmindu row is shown, and
        // lengths are set by numbered command.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_setting_pengzhuanglinmindu).getVisibility());
        TextView length = activity.findViewById(R.id.tv_setting_luxiangshichang);
        DashcamPhone.waitFor(() -> length.getText().length() > 0);
        String before = length.getText().toString();
        activity.findViewById(R.id.ll_setting_luxiangshichang).performClick();
        String other = null;
        // Keeps the last entry that differs from the current length, so a change can be seen
        // whatever the starting value.
        for (Object entry : choices(activity)) {
            if (!entry.equals(before)) other = (String) entry;
        }
        pick(activity, other);
        // The wait ends once command 2003 on the device no longer holds 1, the sign that the
        // chosen length was sent.
        DashcamPhone.waitFor(() -> Dashcam.command(2003) != 1);
        // Copied to an effectively final local so the lambda below can use it, since other is
        // reassigned in the loop.
        String chosen = other;
        DashcamPhone.waitFor(() -> chosen.equals(length.getText().toString()));
    }
}
