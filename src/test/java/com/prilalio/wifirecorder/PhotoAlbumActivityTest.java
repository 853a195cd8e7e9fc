package com.prilalio.wifirecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Dashcam;
import standin.DashcamPhone;

/** The dashcam's album over Config.cgi, opened from its live screen: the emergency videos are listed, and one is deleted on the device. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

    @Before
    public void setUp() throws Exception {
        DashcamPhone.join();
    }

    @Test
    public void anEmergencyVideoIsOpenedAndDeletedOnTheDevice() throws Exception {
        String video = Dashcam.files("Event").get(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The live page first lays out its time bar with the recordings it asked for (its moves run on the main looper).
        RecyclerView timeBar = main.findViewById(R.id.timeBarRcView);
        DashcamPhone.waitFor(() -> timeBar.getAdapter() != null && timeBar.getAdapter().getItemCount() == Dashcam.files("Normal").size() + 2);
        DashcamPhone.waitFor(() -> main.findViewById(R.id.iv_moren_meishuju).getVisibility() == android.view.View.GONE);
        main.findViewById(R.id.ll_main_xiangce).performClick();
        Intent albumIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, albumIntent).setup().get();
        album.findViewById(R.id.tvTitleEmergency).performClick();
        RecyclerView list = album.findViewById(R.id.rv_video);
        DashcamPhone.waitFor(() -> list.getAdapter().getItemCount() == 2); // the day's header and the video
        DashcamPhone.tap(list, 1);

        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals("http://" + Dashcam.hotspotIp() + video, open.getStringExtra("path"));
        PhotoAlbumVideoActivity player = Robolectric.buildActivity(PhotoAlbumVideoActivity.class, open).setup().get();
        player.findViewById(R.id.ll_video_schu).performClick();

        DashcamPhone.waitFor(player::isFinishing);
        assertTrue(Dashcam.files("Event").isEmpty());
        assertEquals(video, shadowOf(player).getResultIntent().getStringExtra("videoName"));
    }
}
