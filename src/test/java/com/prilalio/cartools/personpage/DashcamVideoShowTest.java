/*
 * Walks a recording from the dashcam's own album into the app's album. The album screen lists the
 * device's files for the vehicle given in its intent, and tapping a row starts the viewer with an
 * intent whose EventInfo holds the recording's URL. That same intent builds the viewer twice:
 * first to press download and check the saved database row, then again to check that the download
 * button stays hidden.
 */
package com.prilalio.cartools.personpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.activity.VideoPlayBackActivity;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.VehicleBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.Dashcam;
import standin.DashcamPhone;

/** A recording on the dashcam, opened from the device album and saved to the app's album. */
@RunWith(RobolectricTestRunner.class)
public class DashcamVideoShowTest {

    @After
    public void logOut() {
        GlobalUserInfo.clear();
    }

    @Test
    public void aRecordingOpenedFromTheDeviceAlbumIsSavedToTheAppsAlbumOnce() throws Exception {
        DashcamPhone.join();
        ScreenTestSupport.login();
        // Saving writes to external storage, so both storage permissions are granted before any
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The album reaches the device through the hotspot address and local HTTP port set on this
        // bean.
        VehicleBean vehicle = new VehicleBean();
        vehicle.setWifiHotPotLocalIP(Dashcam.hotspotIp());
        vehicle.setLocalHttpPort(2016);
        vehicle.setDeviceIMEI(Dashcam.imei());
        VideoPlayBackActivity album = Robolectric.buildActivity(VideoPlayBackActivity.class, new Intent()
                .putExtra(VideoPlayBackActivity.KEY_VEHICLE, vehicle).putExtra("isdevice_album_lock", 0)).setup().get();
        // Waits for more than one item, so that position 1, tapped next, exists in the adapter.
        DashcamPhone.waitFor(() -> album.mAdapter.getData().size() > 1);
        DashcamPhone.tap(album.recyclerView, 1, R.id.cv_item);
        Intent opened = shadowOf(album).getNextStartedActivity();
        // This URL is the key the saved database row is later looked up by, through its
        // oldVideourl column.
        String url = ((EventInfo) opened.getParcelableExtra("info")).getKey_video_url();

        VideoShowNoMapActivity screen = Robolectric.buildActivity(VideoShowNoMapActivity.class, opened).setup().get();
        View download = screen.findViewById(R.id.fl_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        ScreenTestSupport.assertHasSize(download, screen.findViewById(R.id.video_view));
        download.performClick();
        DashcamPhone.waitFor(() -> "保存成功，可在应用相册中查看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, download.getVisibility());
        List<ImgVideoBean> saved = ImgVideoBean.getDao().queryForEq("oldVideourl", url);
        // A single row for the URL is what "saved once" means here; a second save would add
        // another row.
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getType());
        assertTrue(new File(saved.get(0).getVideourl()).length() > 0); // the recording's bytes, fetched from the device

        VideoShowNoMapActivity again = Robolectric.buildActivity(VideoShowNoMapActivity.class, opened).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.fl_download).getVisibility()); // saved before
    }
}
