package com.prilalio.cartools.activity;

import static com.prilalio.cartools.fragment.SquareTabTest.comment;
import static com.prilalio.cartools.fragment.SquareTabTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.cartools.wbapi.WBShareActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

import standin.SquareServer;

/** A post's page, opened from a square row: its comments paged, commenting, replying, liking, reporting and deleting. */
@RunWith(RobolectricTestRunner.class)
public class SquarePostTest {

    @After
    public void logOut() {
        // Clears the login each test sets up, so accounts do not carry over.
        GlobalUserInfo.clear();
    }

    /** The post of videoid as a square row hands it to the page. */
    static SquareDetailsActivity open(int videoid) throws Exception {
        // Scans the server's stored posts for the one whose "vedioid" matches. That spelling is
        // the key the post JSON uses.
        for (JSONObject post : SquareServer.posts()) {
            if (post.getInt("vedioid") == videoid) {
                // fastjson turns the stored JSON into the SquareInfo the page expects under the
                // "info" extra. setup() then runs the activity through create, start and resume.
                SquareInfo info = JSON.parseObject(post.toString(), SquareInfo.class);
                return Robolectric.buildActivity(SquareDetailsActivity.class,
                        ScreenTestSupport.intent(SquareDetailsActivity.class).putExtra("info", info)).setup().get();
            }
        }
        // An id that no post has fails the test here rather than opening an empty page.
        throw new AssertionError("no post " + videoid);
    }

    /** The text of the comment row at position (after the post's header). */
    static String content(ListView list, int position) {
        // Passing a null convert view makes the adapter inflate a fresh row. Position 0 is the
        // post's header, so comments start at 1.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_comment_content)).getText().toString();
    }

    @Test
    public void postPagesCommentsTakesCommentsRepliesLikesAndReports() throws Exception {
        ScreenTestSupport.logInThroughCloud("13915150011");
        int bridge = post("bridge");
        int posterId = GlobalUserInfo.getUserInfo().getUserid();
        // Eleven comments are one more than the first page holds, so a second page is needed.
        for (int i = 1; i <= 11; i++) comment(bridge, "c" + i);
        GlobalUserInfo.clear();
        ScreenTestSupport.logInThroughCloud("13915150012");
        int viewer = GlobalUserInfo.getUserInfo().getUserid();

        SquareDetailsActivity screen = open(bridge);
        ListView list = screen.findViewById(R.id.listview);
        // Page 1: the ten newest comments, under the post's header; page 2: the first comment.
        AccountJobsTest.await(() -> list.getAdapter().getCount() == 1 + 10 + 2);
        // Newest first: c11, the last one written, is the first comment row.
        assertEquals("c11", content(list, 1));
        // The footer refresh asks for the next page, which holds only c1.
        screen.onFooterViewRefresh();
        AccountJobsTest.await(() -> list.getAdapter().getCount() == 1 + 11 + 2);
        // c1, the oldest comment, lands at position 11, the last comment row.
        assertEquals("c1", content(list, 11));

        // A comment, then a reply to the poster's newest comment (the row after it).
        EditText input = screen.findViewById(R.id.et_comment);
        input.setText("first time here");
        ScreenTestSupport.assertHasSize(screen.findViewById(R.id.rl_submit_btn));
        screen.findViewById(R.id.rl_submit_btn).performClick();
        // The test waits on the server first and then on the list, since the list only grows after
        // the send has come back.
        AccountJobsTest.await(() -> SquareServer.commentsOf(bridge).size() == 12);
        AccountJobsTest.await(() -> list.getAdapter().getCount() == 1 + 12 + 2);
        // The new comment goes to the top of the comments, above c11.
        assertEquals("first time here", content(list, 1));
        // Position 2 now holds c11, the poster's newest comment. Clicking that item makes the next
        // send a reply to the poster.
        list.performItemClick(null, 2, list.getAdapter().getItemId(2));
        input.setText("agreed");
        ScreenTestSupport.assertHasSize(screen.findViewById(R.id.rl_submit_btn));
        screen.findViewById(R.id.rl_submit_btn).performClick();
        AccountJobsTest.await(() -> SquareServer.commentsOf(bridge).size() == 13);
        // The server lists comments newest first here, so index 0 is the reply just sent.
        JSONObject reply = SquareServer.commentsOf(bridge).get(0);
        assertEquals(viewer, reply.getInt("userid"));
        assertEquals(posterId, reply.getInt("replyuserid"));
        TextView count = screen.findViewById(R.id.tv_comment);
        // 11 original comments plus the comment and the reply give 13.
        AccountJobsTest.await(() -> "13".equals(count.getText().toString()));

        // A like on the header.
        screen.findViewById(R.id.iv_zan).performClick();
        TextView likes = screen.findViewById(R.id.tv_zan);
        AccountJobsTest.await(() -> "1".equals(likes.getText().toString()));

        // Shared to Weibo with the post's page (the picture can't be had: the app's logo goes instead).
        screen.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
        // The share screen is started once the picture has failed to load, on Glide's threads.
        Intent shared = null;
        for (int i = 0; i < 200 && shared == null; i++) {
            LockSupport.parkNanos(50_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
            shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(WBShareActivity.class.getName(), shared.getComponent().getClassName());
        // The shared link must carry this post's id as its videoid parameter.
        assertTrue(shared.getStringExtra("url").contains("videoid=" + bridge));

        // Reporting: the menu's report opens the report page for the post, which sends it.
        screen.onMenuClick(R.id.square_report);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        Intent report = shadowOf(screen).getNextStartedActivity();
        // The report page receives the post's id under "id". 0 is only the default for a missing
        // extra.
        assertEquals(bridge, report.getIntExtra("id", 0));
        ReportActivity reportScreen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        // A reason has to be picked before submit sends the report.
        reportScreen.findViewById(R.id.tv_yaoyin).performClick();
        reportScreen.findViewById(R.id.btn_submit).performClick();
        AccountJobsTest.await(reportScreen::isFinishing);
        // The server counts the report on its first stored post, here the only post this test
        // made.
        assertEquals(1, SquareServer.posts().get(0).getInt("reportcount"));
    }

    @Test
    public void theOwnerDeletesThePost() throws Exception {
        ScreenTestSupport.logInThroughCloud("13915150013");
        int mine = post("mine");
        // A second post lets the test check that deleting removes only the chosen one.
        int kept = post("kept");
        SquareDetailsActivity screen = open(mine);
        // For the owner, the same menu's dialog offers delete.
        screen.onMenuClick(R.id.square_report);
        // Idling shows the dialog so getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        AccountJobsTest.await(screen::isFinishing);
        List<JSONObject> left = SquareServer.posts();
        // optInt gives 0 for a post without "vedioid", which matches no real id.
        assertTrue(left.stream().noneMatch(p -> p.optInt("vedioid") == mine));
        assertTrue(left.stream().anyMatch(p -> p.optInt("vedioid") == kept));
    }
}
