package com.prilalio.cartools.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.cartools.dao.SquareInfoDao;
import com.prilalio.cartools.square.bean.ShareVideoInfo;
import com.prilalio.cartools.square.VideoShareActivity;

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

import standin.SquareServer;

/** The square tab of the home: the posts of all users, paged, with likes, replies, plays, shares and the cache. */
@RunWith(RobolectricTestRunner.class)
public class SquareTabTest {

    @After
    public void logOut() {
        GlobalUserInfo.clear();
    }

    /** The logged-in user shares a video to the square with desc, as the share screen sends it; answers its id. */
    public static int post(String desc) throws Exception {
        ShareVideoInfo info = new ShareVideoInfo("http://video.example/" + desc + ".mp4", "http://video.example/" + desc + ".jpg", 1);
        info.setVideodesc(desc);
        JSONObject[] reply = new JSONObject[1];
        ApiClient.shareVideoToSquare(info, listener(reply));
        AccountJobsTest.await(() -> reply[0] != null);
        return reply[0].getInt("result");
    }

    /** The logged-in user comments on the post, as a list row sends it; answers the comment's id. */
    public static int comment(int videoid, String text) throws Exception {
        JSONObject[] reply = new JSONObject[1];
        ApiClient.commentSquare(videoid, 0, text, listener(reply));
        AccountJobsTest.await(() -> reply[0] != null);
        return reply[0].getInt("result");
    }

    static BaseListener listener(JSONObject[] reply) {
        return new BaseListener() {
            public void onNoNetWork() { }
            public void onReqStart() { }
            public void onErrorResponse(VolleyError error) { }
            public void onResponse(JSONObject response) { reply[0] = response; }
        };
    }

    /** The list's row at position, laid out. */
    public static View row(ListView list, int position) {
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void squareTabPagesLikesRepliesCountsPlaysSharesAndCaches() throws Exception {
        ScreenTestSupport.logInThroughCloud("13915150001");
        int oldest = post("old road");
        for (int i = 1; i < 10; i++) post("road " + i);
        int newest = post("ring road");
        comment(newest, "nice view");
        String poster = GlobalUserInfo.getUserInfo().getAliasname();
        int posterId = GlobalUserInfo.getUserInfo().getUserid();
        GlobalUserInfo.clear();
        ScreenTestSupport.logInThroughCloud("13915150002");
        int viewer = GlobalUserInfo.getUserInfo().getUserid();

        // The phone is on a home Wi-Fi: the device page reads its gateway.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        home.findViewById(R.id.tv_main3_tab_square).performClick();
        FragmentSquare square = (FragmentSquare) home.mFragments.get(MainActivity3.POSITION_SQUARE);
        ListView list = square.getView().findViewById(R.id.listview);
        // The first page (offset 0) holds ten posts, newest first, and is kept in the cache.
        AccountJobsTest.await(() -> list.getAdapter().getCount() == 10 + 2
                && "ring road".equals(((SquareInfo) list.getAdapter().getItem(0)).getVediodesc()));
        ScreenTestSupport.assertHasSize(list);
        assertEquals("ring road", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        AccountJobsTest.await(() -> SquareInfoDao.getInstance().queryAll(0).size() == 10);

        // Loading more asks for the next page (offset 1): from the eleventh newest post on (other tests' posts may follow).
        int all = SquareServer.posts().size();
        square.onFooterViewRefresh();
        AccountJobsTest.await(() -> list.getAdapter().getCount() == Math.min(20, all) + 2);
        assertEquals(oldest, ((SquareInfo) list.getAdapter().getItem(10)).getVedioid());

        // A like, then taking it back.
        View first = row(list, 0);
        first.findViewById(R.id.iv_zan).performClick();
        AccountJobsTest.await(() -> "1".equals(((TextView) row(list, 0).findViewById(R.id.tv_zan)).getText().toString()));
        row(list, 0).findViewById(R.id.iv_zan).performClick();
        AccountJobsTest.await(() -> "0".equals(((TextView) row(list, 0).findViewById(R.id.tv_zan)).getText().toString()));

        // A reply to the poster's comment, from the list: the tab bar hides while typing.
        row(list, 0).findViewById(R.id.square_comment).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.ll_main3_bottom_menu).getVisibility());
        EditText input = square.getView().findViewById(R.id.et_comment);
        input.setText("agreed");
        View send = square.getView().findViewById(R.id.rl_submit_btn);
        ScreenTestSupport.assertHasSize(send);
        send.performClick();
        AccountJobsTest.await(() -> SquareServer.commentsOf(newest).size() == 2);
        JSONObject reply = SquareServer.commentsOf(newest).get(0);
        assertEquals(posterId, reply.getInt("replyuserid"));
        assertEquals(viewer, reply.getInt("userid"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_main3_bottom_menu).getVisibility());
        AccountJobsTest.await(() -> ((TextView) row(list, 0).findViewById(R.id.square_comment)).getText().toString()
                .endsWith("回复 " + poster + "：agreed"));

        // Playing counts a view.
        View play = row(list, 0).findViewById(R.id.fl_play);
        ScreenTestSupport.assertHasSize(play);
        play.performClick();
        AccountJobsTest.await(() -> ((TextView) row(list, 0).findViewById(R.id.tv_watch)).getText().toString().equals("1次阅读"));
        assertEquals(1, SquareServer.posts().get(0).getInt("viewcount"));

        // Shared on to the square: the share page opens with the post's video.
        row(list, 0).findViewById(R.id.tv_share).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        // Every entry of the share panel shows and can be tapped, not only the first.
        for (int entry : new int[]{R.id.share_weixin, R.id.share_weixin_friends, R.id.share_qq, R.id.share_qq_qzone, R.id.share_weibo, R.id.share_square}) {
            ScreenTestSupport.assertHasSize(share.findViewById(entry));
        }
        share.findViewById(R.id.share_square).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://video.example/ring road.mp4", started.<ShareVideoInfo>getParcelableExtra("info").getVideourl());

        List<SquareInfo> cached = SquareInfoDao.getInstance().queryAll(0);
        assertEquals("ring road", cached.get(0).getVediodesc());
        assertEquals("nice view", cached.get(0).getCommentlist().iterator().next().getCommentcontent());
    }
}
