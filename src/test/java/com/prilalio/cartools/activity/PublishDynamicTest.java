/*
 * Follows one saved video from the album to the square server. The test logs in, stores an
 * ImgVideoBean through its DAO, and starts PublishDynamicActivity, which at once asks
 * VideoSelectActivity for a result. The test plays that picker by hand: it previews the video,
 * selects it, confirms, and feeds the result back with receiveResult. Publishing must send the web
 * addresses kept in the old* fields, not the local paths.
 */
package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.personpage.VideoShowActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.SquareServer;

/** Publishing a video saved to the album: choosing it (with a preview) and sending it with its text. */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest {

    @After
    public void logOut() {
        // Logs the user out so the next test starts without one.
        GlobalUserInfo.clear();
    }

    @Test
    public void aSavedVideoIsChosenPreviewedAndPublishedWithItsText() throws Exception {
        ScreenTestSupport.logInThroughCloud("13915150051");
        ImgVideoBean saved = new ImgVideoBean();
        saved.setType(1);
        saved.setUserid(GlobalUserInfo.getUserInfo().getUserid());
        // As the viewers save a video: the local copies in videourl/imgurl, the web addresses kept in old*.
        saved.setVideourl("/sdcard/cartools/saved.mp4");
        saved.setImgurl("/sdcard/cartools/saved.jpg");
        saved.setOldVideourl("http://video.example/saved.mp4");
        saved.setOldImgurl("http://video.example/saved.jpg");
        saved.setGpstime("2026-12-16 08:30:00");
        saved.setLat(22.54);
        saved.setLng(114.05);
        // Storing the record in the local database is what makes it appear in the picker's list.
        ImgVideoBean.getDao().create(saved);

        PublishDynamicActivity publish = ScreenTestSupport.start(PublishDynamicActivity.class);
        // The publish screen opens the picker for a result as it starts, and that request intent
        // is reused to start the picker.
        ShadowActivity.IntentForResult choose = shadowOf(publish).getNextStartedActivityForResult();
        VideoSelectActivity select = ScreenTestSupport.start(VideoSelectActivity.class, choose.intent);
        RecyclerView videos = select.findViewById(R.id.recyclerView);
        // The picker loads the saved videos asynchronously, so the test waits for at least one
        // row.
        AccountJobsTest.await(() -> videos.getAdapter().getItemCount() >= 1);

        ScreenTestSupport.row(videos, 0).findViewById(R.id.ivPlay).performClick();
        Intent preview = shadowOf(select).getNextStartedActivity();
        VideoShowActivity shown = ScreenTestSupport.start(VideoShowActivity.class, preview);
        // The preview plays the local copy, not the web address.
        assertEquals("/sdcard/cartools/saved.mp4", shown.getIntent().<com.prilalio.cartools.bean.EventInfo>getParcelableExtra("info").getKey_video_url());

        ScreenTestSupport.row(videos, 0).findViewById(R.id.ivSelect).performClick();
        // Selecting a video changes the right-hand bar button to the done text.
        assertEquals("完成", select.tvBarRight.getText().toString());
        select.tvBarRight.performClick();
        assertTrue(select.isFinishing());
        // The picker's result code and data are fed back against the original request, as the
        // system would deliver them.
        shadowOf(publish).receiveResult(choose.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Receiving a video fills the content box with its default text.
        assertEquals("记路者#随手拍#", ((TextView) publish.findViewById(R.id.etDynamicContent)).getText().toString());

        // The title bar takes one tap in 507 ms.
        Thread.sleep(600);
        // The server reply closes the publish screen, so the finish is awaited before the sent
        // post is read.
        publish.tvBarRight.performClick();
        AccountJobsTest.await(publish::isFinishing);
        JSONObject sent = SquareServer.posts().get(0);
        // The fields keep their server-side spellings, and they carry the web addresses, not the
        // local files.
        assertEquals("http://video.example/saved.mp4", sent.getString("vediourl"));
        assertEquals("http://video.example/saved.jpg", sent.getString("thumurl"));
        assertEquals("记路者#随手拍#", sent.getString("vediodesc"));
        // Compared with a tolerance, since the latitude makes a round trip through JSON as a
        // double.
        assertEquals(22.54, sent.getJSONObject("pos").getDouble("lat"), 1e-9);
    }
}
