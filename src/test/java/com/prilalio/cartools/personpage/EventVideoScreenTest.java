/*
 * Tests the event-video player through intents shaped like the album's. open() registers a video
 * with the cloud server, builds its https file links from the returned id, and launches
 * VideoShowActivity with matching EventInfo and ImgVideoBean extras, keeping the controller so
 * later steps can rotate the screen. The tests then check playback of the link as given, the map
 * marker, the full-screen round trip, the save time seen in the album, and the map-less viewer.
 * Each test logs in first; teardown logs out and restores the default time zone that one test
 * changes.
 */
package com.prilalio.cartools.personpage;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.activity.AlbumActivity;
import com.prilalio.cartools.activity.AlbumVideoTabsTest;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import standin.CloudServer;

/** An event video of the album: played, its place on the map, full screen, saved to the app's album. */
@RunWith(RobolectricTestRunner.class)
public class EventVideoScreenTest {

    /**
     * Captured at construction so logout() can put back the zone that
     * savedToTheAlbumWithItsSavedTime replaces.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set by open(); fullScreenAndBackAgain needs it to push a configuration change into the
     * running activity.
     */
    private ActivityController<VideoShowActivity> controller;

    @Before
    public void loggedIn() throws Exception {
        ScreenTestSupport.login();
    }

    @After
    public void logout() {
        GlobalUserInfo.clear();
        TimeZone.setDefault(zone);
    }

    /** The player of a video the device captured at (lat, lng), started as the album's video tab starts it. */
    private VideoShowActivity open(double lat, double lng) throws Exception {
        String time = "2026-12-16 10:30:00";
        // The returned id names the video's files on the server, so the .jpg and .mp4 links below
        // are built from it.
        int id = CloudServer.deviceVideo("9732", time, new byte[]{1}, new byte[]{2, 3}, lat, lng);
        String files = "https://api.carservice.example/znml/files/event/" + id; // the server's https link
        PositionInfo pos = new PositionInfo(time, lat, lng);
        // Both extras share the time, position, type 103 and the same two links, so the screen
        // sees one consistent video.
        Intent intent = intent(VideoShowActivity.class)
                .putExtra("info", new EventInfo(time, 103, files + ".jpg", files + ".mp4", pos))
                .putExtra("video", new ImgVideoBean(files + ".jpg", "10:30:00", "2026-12-16", files + ".mp4", time, pos, 103));
        controller = Robolectric.buildActivity(VideoShowActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void playsTheVideoAndMarksItsPlace() throws Exception {
        VideoShowActivity screen = open(22.55, 113.94);
        IjkVideoViewOldFullScreen video = screen.findViewById(R.id.video_view);
        video.findViewById(R.id.control_start).performClick();
        AccountJobsTest.await(video::isPlaying);
        assertTrue(video.mMediaPlayer.getDataSource().startsWith("https://")); // played as the server gave it
        ScreenTestSupport.assertHasSize(video, screen.findViewById(R.id.bmapView));
        List<com.amap.api.maps.model.Marker> markers = ((TextureMapView) screen.findViewById(R.id.bmapView)).getMap().getMarkers();
        LatLng place = markers.get(0).getPosition();
        // The device's GPS place, moved onto the map's coordinates: a few hundred metres off.
        assertTrue(place.toString(), Math.abs(place.latitude - 22.55) < 0.01 && Math.abs(place.longitude - 113.94) < 0.01
                && (place.latitude != 22.55 || place.longitude != 113.94));
    }

    @Test
    public void fullScreenAndBackAgain() throws Exception {
        VideoShowActivity screen = open(22.55, 113.94);
        // Tapping full screen requests landscape and hides the save button at once; the map hides
        // only after the rotation below.
        screen.findViewById(R.id.video_view).findViewById(R.id.control_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.GONE, screen.findViewById(R.id.tvSave).getVisibility());
        // Switching to landscape qualifiers and then delivering a configuration change to the
        // activity is how the test makes the phone turn.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, screen.findViewById(R.id.fl_map).getVisibility());

        // Back while in full screen leaves full screen rather than closing: portrait is requested
        // and the map and save button return.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_map).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvSave).getVisibility());
    }

    /** Saved in the afternoon, the saved time reads as an afternoon time in the album's saved videos. */
    @Test
    public void savedToTheAlbumWithItsSavedTime() throws Exception {
        // Picks an offset that makes the local hour 15: at 10 UTC, (15 - 10 + 24) % 24 = 5 gives
        // GMT+5:00 and local 15; at 20 UTC it gives GMT+19:00, and 20 + 19 = 39, which is 15 on
        // the next day.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (15 - utcHour + 24) % 24 + ":00"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoShowActivity screen = open(22.55, 113.94);
        screen.findViewById(R.id.tvSave).performClick();
        // The save button disappears when saving ends, so its going is the signal to open the
        // album.
        AccountJobsTest.await(() -> screen.findViewById(R.id.tvSave).getVisibility() == View.GONE);

        AlbumActivity album = ScreenTestSupport.start(AlbumActivity.class, intent(AlbumActivity.class).putExtra(AlbumActivity.KEY_TYPE, 0));
        ((ViewPager) album.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View page = album.getSupportFragmentManager().getFragments().get(1).getView();
        AccountJobsTest.await(() -> AlbumVideoTabsTest.texts(page, R.id.tvLeft).size() == 1);
        String saved = AlbumVideoTabsTest.texts(page, R.id.tvLeft).get(0);
        // The hour may be 15 or 16 because the clock can pass the hour between choosing the zone
        // and saving.
        assertTrue(saved, saved.matches("1[56]:\\d\\d:\\d\\d"));
    }

    /** The viewer without a map plays the server's https link as given, too. */
    @Test
    public void theViewerWithoutAMapPlaysTheHttpsLink() throws Exception {
        String time = "2026-12-16 10:30:00";
        // The same kind of server video as open() makes, but given to the viewer without a map,
        // with only the EventInfo extra.
        String files = "https://api.carservice.example/znml/files/event/" + CloudServer.deviceVideo("9732", time, new byte[]{1}, new byte[]{2, 3}, 22.55, 113.94);
        VideoShowNoMapActivity screen = Robolectric.buildActivity(VideoShowNoMapActivity.class, intent(VideoShowNoMapActivity.class)
                .putExtra("info", new EventInfo(time, 103, files + ".jpg", files + ".mp4", new PositionInfo(time, 22.55, 113.94)))).setup().get();
        IjkVideoViewOldFullScreen video = screen.findViewById(R.id.video_view);
        video.findViewById(R.id.control_start).performClick();
        AccountJobsTest.await(video::isPlaying);
        // Here the whole link must match, not just its scheme.
        assertEquals(files + ".mp4", video.mMediaPlayer.getDataSource());
    }
}
