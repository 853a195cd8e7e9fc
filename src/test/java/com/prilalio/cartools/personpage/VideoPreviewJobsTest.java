/*
 * Puts a parking alarm video for a new current vehicle on DeviceServer and opens
 * VideoPreviewShowActivity with the "info" and "video" extras that the parking monitor passes. It
 * checks the time, the place line, that the views have a size, and the save to the app's album.
 * The saved row is found through ImgVideoBean's DAO by the original video address. @After resets
 * GlobalUserInfo and the current vehicle, which outlive the test.
 */
package com.prilalio.cartools.personpage;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static com.prilalio.cartools.activity.ScreenTestSupport.assertHasSize;
import static com.prilalio.cartools.activity.ScreenTestSupport.addCurrentVehicle;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceServer;

/** A parking alarm's video, opened from the parking monitor, shown with its time and place and saved to the app's album. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewJobsTest {

    @After
    public void logout() {
        GlobalUserInfo.clear();
        DataRepository.getInstance().setCurrentVehicle(null);
    }

    @Test
    public void anAlarmVideoIsShownAndSavedToTheAlbum() throws Exception {
        logInThroughCloud("13913000031");
        VehicleBean vehicle = addCurrentVehicle("860000000013031");
        // The second byte array is the video content: three bytes, the size the saved file is
        // later expected to have.
        int id = DeviceServer.deviceVideo(vehicle.getObjectID(), 0, "2026-12-16 21:30:00", new byte[]{1, 2}, new byte[]{3, 4, 5});
        // Both the .jpg and the .mp4 addresses are built from the event id under the event files
        // path.
        String files = "http://api.carservice.example/znml/files/event/" + id;
        PositionInfo place = new PositionInfo("2026-12-16 21:30:00", 22.54, 113.92);
        // As the parking monitor opens an alarm row with a video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewShowActivity.class)
                .putExtra("info", new EventInfo("2026-12-16 21:30:00", 105, files + ".jpg", files + ".mp4", place))
                .putExtra("video", new ImgVideoBean(files + ".jpg", "2026-12-16 21:30:00", null, files + ".mp4", "2026-12-16 21:30:00", place, 105));
        VideoPreviewShowActivity screen = Robolectric.buildActivity(VideoPreviewShowActivity.class, intent).setup().get();
        assertEquals("2026-12-16 21:30:00", ((TextView) screen.findViewById(R.id.tv_shijian)).getText().toString());
        // The place line is filled after setup, so it is awaited; it shows longitude first,
        // 113.92, then latitude, 22.54, the reverse of the PositionInfo constructor's order.
        await(() -> ((TextView) screen.findViewById(R.id.tv_weizhi)).getText().toString().equals("报警位置：113.92,22.54"));
        assertHasSize(screen.findViewById(R.id.tv_weizhi), screen.findViewById(R.id.video_view), screen.findViewById(R.id.bmapView), screen.findViewById(R.id.tvSave));

        // Permissions are granted only now, since the screen was shown without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.tvSave).performClick();
        // The save button is hidden once the save has finished.
        await(() -> screen.findViewById(R.id.tvSave).getVisibility() == View.GONE);
        // The row is found by oldVideourl, the remote address the video was saved from.
        ImgVideoBean saved = ImgVideoBean.getDao().queryBuilder().where().eq("oldVideourl", files + ".mp4").queryForFirst();
        // The local copy holds exactly the three bytes that were served.
        assertEquals(3, new java.io.File(saved.getVideourl()).length());
        // The saved row belongs to the logged-in user.
        assertEquals(GlobalUserInfo.getUserInfo().getUserid(), saved.getUserid());
    }
}
