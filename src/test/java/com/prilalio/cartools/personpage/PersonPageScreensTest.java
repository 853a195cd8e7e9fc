/*
 * Builds the personpage album and playback activities under Robolectric with the intent extras
 * their callers put in, and checks what each one shows first. One shared PositionInfo supplies the
 * time and place that every bean is built from. One playback test clears the current vehicle
 * through DataRepository before tapping play. The share test opens the share dialog, taps Weibo,
 * waits for the activity that gets started, and compares its link with ApiClient's share URL for
 * the same video.
 */
package com.prilalio.cartools.personpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.wbapi.WBShareActivity;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.cartools.media.widget.media.IjkVideoViewRemotePlay;
import com.prilalio.cartools.model.DataRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The album and playback screens of personpage, built with the extras their callers pass. */
@RunWith(RobolectricTestRunner.class)
public class PersonPageScreensTest {

    /**
     * One position is reused everywhere; its time string fills every time argument of the beans
     * below.
     */
    private final PositionInfo pos = new PositionInfo("2019-03-08 11:44:46", 22.545055, 113.926292);

    @Test
    public void photoPreviewShowsTheMessagePhoto() {
        Intent intent = new Intent().putExtra("image",
                new ImgVideoBean("http://img.example/1.jpg", pos.getGpstime(), pos.getGpstime(), null, pos.getGpstime(), pos, 1));
        // setup() takes the activity through create, start and resume, so the view lookups see the
        // inflated layout.
        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        assertNotNull((PhotoView) activity.findViewById(R.id.photoView));
    }

    @Test
    public void deviceAlbumVideoWaitsForThePlayTap() {
        // The extras follow a device-album caller; only "info" carries the video, as an rtsp
        // address.
        Intent intent = new Intent()
                .putExtra("shijian", 60)
                .putExtra("playMode", 0)
                .putExtra("lockType", 0)
                .putExtra("isShare", false)
                .putExtra("info", new EventInfo(pos.getGpstime(), 1, "", "rtsp://192.0.2.1/1.mp4", pos));
        VideoShowNoMapRtspActivity activity = Robolectric.buildActivity(VideoShowNoMapRtspActivity.class, intent).setup().get();
        assertNotNull((IjkVideoViewRemotePlay) activity.findViewById(R.id.video_view));
        // The play button is still visible after setup, so playback has not begun without a tap.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
    }

    /** Without a current vehicle a play tap finds no device: the spinner goes and the play button is back for another tap. */
    @Test
    public void deviceAlbumVideoWithoutAVehicleCanBeTappedAgain() {
        // DataRepository is a singleton shared across tests, so clearing the vehicle here makes
        // the tap find no device whatever earlier tests left behind.
        DataRepository.getInstance().setCurrentVehicle(null);
        Intent intent = new Intent()
                .putExtra("shijian", 60)
                .putExtra("info", new EventInfo(pos.getGpstime(), 1, "", "rtsp://192.0.2.1/1.mp4", pos));
        VideoShowNoMapRtspActivity activity = Robolectric.buildActivity(VideoShowNoMapRtspActivity.class, intent).setup().get();
        // performClick runs the click handler on this thread, so the visibility checks below read
        // its effect without waiting.
        activity.findViewById(R.id.iv_play).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_quanquan).getVisibility());
    }

    @Test
    public void eventVideoSharesItsLinkToWeibo() throws Exception {
        String video = "http://api.carservice.example/znml/files/event/1.mp4";
        Intent intent = new Intent().putExtra("info", new EventInfo(pos.getGpstime(), 103,
                "http://api.carservice.example/znml/files/event/none.jpg", video, pos));
        VideoShowActivity activity = Robolectric.buildActivity(VideoShowActivity.class, intent).setup().get();
        // onMenuShare opens the share dialog directly, without the menu tap.
        activity.onMenuShare();
        // getLatestDialog returns the most recently shown dialog, so this must come right after
        // onMenuShare with no other dialog shown in between.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
        // The Weibo screen is started after the click returns, so the test waits until an activity
        // is queued before taking it.
        AccountJobsTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), share.getComponent().getClassName());
        // The url extra is the share link ApiClient derives from the video address, not the raw
        // mp4 address.
        assertEquals(ApiClient.getShareEventVideoUrl(video), share.getStringExtra("url"));
    }
}
