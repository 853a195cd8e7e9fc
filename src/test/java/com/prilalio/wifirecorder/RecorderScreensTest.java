package com.prilalio.wifirecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.prilalio.wifibean.ImgVideoBean;
import com.prilalio.wifibean.PositionInfo;
import com.prilalio.wifirecorder.timebar.TimeBarView;
import com.prilalio.wifiwigets.IjkVideoViewOldFullScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The dashcam Wi-Fi screens, built as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class RecorderScreensTest {

    /** The phone is on the dashcam's hotspot: its gateway is the device (reached through the stand-in). */
    @Before
    public void joinDashcamWifi() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0101A8C0; // 192.168.1.1, low byte first
        Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void liveViewShowsPlayerAndTimeBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().get();
        assertTrue(activity.findViewById(R.id.video_view) instanceof IjkVideoViewOldFullScreens);
        assertTrue(activity.findViewById(R.id.timeBar) instanceof TimeBarView);
    }

    @Test
    public void albumShowsPhotoList() {
        PhotoAlbumActivity activity = Robolectric.buildActivity(PhotoAlbumActivity.class, intent(PhotoAlbumActivity.class)).setup().get();
        assertTrue(activity.findViewById(R.id.rv_image) instanceof RecyclerView);
    }

    @Test
    public void albumVideoShowsItsRecordingTime() {
        Intent intent = intent(PhotoAlbumVideoActivity.class)
                .putExtra("path", "http://192.168.1.1/Event/a.mp4")
                .putExtra("videoName", "/Event/a.mp4")
                .putExtra("pathimage", "http://192.168.1.1/thumb/Event/a.mp4")
                .putExtra("video", new ImgVideoBean("", "", null, "http://192.168.1.1/Event/a.mp4",
                        "2026-12-17 08:30:00", new PositionInfo(), 0));
        PhotoAlbumVideoActivity activity = Robolectric.buildActivity(PhotoAlbumVideoActivity.class, intent).setup().get();
        assertEquals("2026-12-17 08:30:00", ((TextView) activity.findViewById(R.id.tv_photo_shijian)).getText().toString());
    }

    @Test
    public void photoPreviewShowsItsTime() {
        Intent intent = intent(PhotoPreviewActivity.class)
                .putExtra("imageName", "/Photo/a.jpg")
                .putExtra("imageTime", "2026-12-17 08:30:00")
                .putExtra("image", new ImgVideoBean("http://192.168.1.1/Photo/a.jpg", "", "", "",
                        "2026-12-17 08:30:00", new PositionInfo(), 0));
        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        assertEquals("2026-12-17 08:30:00", ((TextView) activity.findViewById(R.id.tv_preview_time)).getText().toString());
    }

    @Test
    public void lianYongSettingsShowCollisionSensitivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("LianYongWifiRecord", 1);
        Intent intent = intent(SettingActivity.class).putExtras(bundle);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_setting_pengzhuanglinmindu).getVisibility());
    }
}
