package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.bean.VideoPlayback;
import com.prilalio.cartools.personpage.VideoShowNoMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Dashcam;
import standin.DashcamPhone;

/** The device album at the dashcam's hotspot (localfile/getindex and modify): its recordings by day, one opened, one deleted on the device. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayBackActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs the phone on the dashcam's hotspot before any screen talks to it.
        DashcamPhone.join();
    }

    /** The recordings the list shows, without its day headers. */
    private static List<VideoPlayback.IndexsBean> videos(VideoPlayBackActivity activity) {
        List<VideoPlayback.IndexsBean> videos = new ArrayList<>();
        // The adapter mixes day headers and recordings, all SectionEntity. A recording row carries
        // its bean in t.
        for (Object row : activity.mAdapter.getData()) {
            if (!((SectionEntity) row).isHeader) videos.add((VideoPlayback.IndexsBean) ((SectionEntity) row).t);
        }
        return videos;
    }

    @Test
    public void theFrontCamerasRecordingsAreListedByDayOpenedAndOneIsDeletedOnTheDevice() throws Exception {
        // The vehicle holds what the page needs to reach the device: hotspot IP, HTTP port 2016,
        // IMEI and the hotspot's SSID.
        VehicleBean vehicle = new VehicleBean();
        vehicle.setWifiHotPotLocalIP(Dashcam.hotspotIp());
        vehicle.setLocalHttpPort(2016);
        vehicle.setDeviceIMEI(Dashcam.imei());
        vehicle.setHotspotName(Dashcam.setting("SSID"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayBackActivity.class)
                .putExtra(VideoPlayBackActivity.KEY_VEHICLE, vehicle).putExtra("isdevice_album_lock", 0);
        VideoPlayBackActivity activity = Robolectric.buildActivity(VideoPlayBackActivity.class, intent).setup().get();

        List<String> front = new ArrayList<>();
        // Only files ending in "F.MP4" are expected, which the test names the front camera's
        // recordings.
        for (String path : Dashcam.files("Normal")) {
            if (path.endsWith("F.MP4")) front.add(path);
        }
        // The list is filled asynchronously, so the test waits for its size before comparing
        // paths.
        DashcamPhone.waitFor(() -> videos(activity).size() == front.size());
        List<String> shown = new ArrayList<>();
        for (VideoPlayback.IndexsBean video : videos(activity)) {
            shown.add(video.getLocalFilePath());
        }
        assertEquals(front, shown); // newest first
        // Position 0 is a header, so the first recording sits at position 1.
        assertTrue(((SectionEntity) activity.mAdapter.getData().get(0)).isHeader); // under its day

        DashcamPhone.tap(activity.recyclerView, 1, R.id.cv_item); // below the day's header
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoShowNoMapActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the tapped recording's path under "local_file_path".
        assertEquals(front.get(0), play.getStringExtra("local_file_path"));

        // The same row's delete button asks for confirmation first.
        DashcamPhone.tap(activity.recyclerView, 1, R.id.fl_delete);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog is found under tag "1" once idling has attached it.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        confirm.getDialog().findViewById(R.id.tv_dialog_confirm).performClick();

        // One row fewer on screen, and the file is gone from the dashcam's own list too.
        DashcamPhone.waitFor(() -> videos(activity).size() == front.size() - 1);
        assertFalse(Dashcam.files("Normal").contains(front.get(0)));
    }
}
