package com.prilalio.cartools.square;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import co.lujun.androidtagview.TagContainerLayout;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.square.bean.ShareVideoInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SquareServer;

/** Sharing an event video to the square under one of the server's topics. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTopicsTest {

    @After
    public void logOut() {
        // The login lives in static state and would otherwise carry over into the next test.
        GlobalUserInfo.clear();
    }

    @Test
    public void theVideoIsSharedWithTheChosenTopicAndText() throws Exception {
        SquareServer.topics.add("堵车");
        SquareServer.topics.add("美景");
        ScreenTestSupport.logInThroughCloud("13915150061");
        ShareVideoInfo info = new ShareVideoInfo("http://video.example/event.mp4", "http://video.example/event.jpg", 1);
        VideoShareActivity screen = ScreenTestSupport.start(VideoShareActivity.class,
                ScreenTestSupport.intent(VideoShareActivity.class).putExtra("info", info));
        TagContainerLayout topics = screen.findViewById(R.id.tagcontainerLayout);
        AccountJobsTest.await(() -> topics.getChildCount() == SquareServer.topics.size());

        // Tags follow the order in which the topics were added, so child 1 is the second topic,
        // "美景".
        topics.getChildAt(1).performClick();
        EditText text = screen.findViewById(R.id.et_comment);
        text.setText("sunset over the bay");
        screen.findViewById(R.id.send).performClick();
        // The screen finishing is the sign that the send has come back.
        AccountJobsTest.await(screen::isFinishing);
        JSONObject shared = SquareServer.posts().get(0);
        assertEquals("http://video.example/event.mp4", shared.getString("vediourl"));
        // The chosen topic goes in front of the typed text, wrapped in # signs.
        assertEquals("#美景#sunset over the bay", shared.getString("vediodesc"));
    }
}
