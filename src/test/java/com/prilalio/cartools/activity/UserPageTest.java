package com.prilalio.cartools.activity;

import static com.prilalio.cartools.fragment.SquareTabTest.comment;
import static com.prilalio.cartools.fragment.SquareTabTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.adapter.FoucusAdapter;
import com.prilalio.cartools.fragment.DynamicFragment;
import com.prilalio.cartools.fragment.SquareTabTest;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.PreferenceUtil;

import org.json.JSONObject;

import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.SquareServer;

/** A user's page (another's and one's own), its posts, following, and the follow and fan lists. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    @After
    public void logOut() {
        // Resets each piece of shared state a test may set: the stored keyboard height, the
        // current vehicle and the logged-in user.
        PreferenceUtil.commitInt("peference_softinput_height", 0);
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    /** The list of the page's DynamicFragment. */
    static ListView posts(androidx.fragment.app.FragmentActivity page) {
        // Takes the first DynamicFragment the page holds, whether visible or not.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DynamicFragment) return fragment.getView().findViewById(R.id.listview);
        }
        throw new AssertionError("no posts");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the page's private user copy through a field the caller has made accessible. An access
     * failure becomes a test failure.
     */
    static int fans(Field userInfo, DynamicActivity page) {
        try {
            return ((UserInfo) userInfo.get(page)).getFansCount();
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anotherUsersPageFollowsRepliesAndRefreshesThatUser() throws Exception {
        ScreenTestSupport.logInThroughCloud("13915150021");
        int hill = post("hill");
        // The poster comments on their own post, so the second account has a comment to reply to.
        comment(hill, "come along");
        int poster = GlobalUserInfo.getUserInfo().getUserid();
        GlobalUserInfo.clear();
        ScreenTestSupport.logInThroughCloud("13915150022");
        // The keyboard's height is known from an earlier reply: a reply scrolls its comment above the input.
        PreferenceUtil.commitInt("peference_softinput_height", 800);
        // The refresh button works with a current vehicle.
        DataRepository.getInstance().setCurrentVehicle(ScreenTestSupport.vehicle());

        // Type 1 with a userid opens that user's page instead of one's own.
        DynamicActivity page = ScreenTestSupport.start(DynamicActivity.class,
                ScreenTestSupport.intent(DynamicActivity.class).putExtra("type", 1).putExtra("userid", poster));
        View decor = page.getWindow().getDecorView();
        // The poster's name shows as their phone number. The follow button must show its "follow"
        // label before anything is tapped.
        AccountJobsTest.await(() -> text(decor, R.id.tvUsernameTemp).equals("13915150021") && text(decor, R.id.tvAddFocus).equals("+ 关注"));
        ListView list = posts(page);
        // One post plus the list's 2 extra rows.
        AccountJobsTest.await(() -> list.getAdapter().getCount() == 1 + 2);
        assertEquals("0", text(decor, R.id.tvFans));

        page.findViewById(R.id.tvAddFocus).performClick();
        // A successful follow turns the button's label into the unfollow text.
        AccountJobsTest.await(() -> text(decor, R.id.tvAddFocus).equals("取消关注"));
        // Refreshing asks for this user again (not user 0): the page's copy of the user has the new fan.
        AccountJobsTest.await(() -> !page.findViewById(R.id.ivRefreshProgress).isSelected());
        page.findViewById(R.id.ivRefreshProgress).performClick();
        // The fan count is checked on the page's private userInfo, since that is the copy the
        // refresh replaces.
        Field shown = DynamicActivity.class.getDeclaredField("userInfo");
        shown.setAccessible(true);
        AccountJobsTest.await(() -> fans(shown, page) == 1);

        // A reply to the user's comment from the page's list.
        View row = SquareTabTest.row(list, 0);
        // The row's comment button opens the input as a reply to the poster's comment.
        row.findViewById(R.id.square_comment).performClick();
        EditText input = list.getRootView().findViewById(R.id.et_comment);
        input.setText("on my way");
        // The send button is found beside the input's parent, in the same input bar.
        View send = ((View) input.getParent()).findViewById(R.id.rl_submit_btn);
        ScreenTestSupport.assertHasSize(send);
        send.performClick();
        // The poster's comment plus this reply make 2.
        AccountJobsTest.await(() -> SquareServer.commentsOf(hill).size() == 2);
        // Newest first, so index 0 is the reply, and it must target the poster.
        JSONObject reply = SquareServer.commentsOf(hill).get(0);
        assertEquals(poster, reply.getInt("replyuserid"));

        // A second tap unfollows and the label goes back.
        page.findViewById(R.id.tvAddFocus).performClick();
        AccountJobsTest.await(() -> text(decor, R.id.tvAddFocus).equals("+ 关注"));
    }

    @Test
    public void ownPageListsOwnPostsAndTheFansSearchedAsTyped() throws Exception {
        ScreenTestSupport.logInThroughCloud("13915150031");
        int me = GlobalUserInfo.getUserInfo().getUserid();
        GlobalUserInfo.clear();
        // Each of two accounts opens the owner's page, follows, and logs out, so the owner ends
        // with exactly two fans.
        for (String fan : new String[]{"13915150032", "13915150033"}) {
            ScreenTestSupport.logInThroughCloud(fan);
            DynamicActivity theirs = ScreenTestSupport.start(DynamicActivity.class,
                    ScreenTestSupport.intent(DynamicActivity.class).putExtra("type", 1).putExtra("userid", me));
            AccountJobsTest.await(() -> text(theirs.getWindow().getDecorView(), R.id.tvAddFocus).equals("+ 关注"));
            theirs.findViewById(R.id.tvAddFocus).performClick();
            AccountJobsTest.await(() -> text(theirs.getWindow().getDecorView(), R.id.tvAddFocus).equals("取消关注"));
            GlobalUserInfo.clear();
        }
        ScreenTestSupport.logInThroughCloud("13915150031");
        // One post of the owner's own, so their page has something to list.
        post("my drive");

        MyDynamicActivity mine = ScreenTestSupport.start(MyDynamicActivity.class);
        ListView list = posts(mine);
        // The owner's one post plus 2 extra rows.
        AccountJobsTest.await(() -> list.getAdapter().getCount() == 1 + 2);
        assertEquals("my drive", text(SquareTabTest.row(list, 0), R.id.tv_title));

        // Without extras the page shows the logged-in user.
        DynamicActivity own = ScreenTestSupport.start(DynamicActivity.class);
        own.findViewById(R.id.tvFans).performClick();
        // Tapping the fan count only records the started activity, so the test starts
        // FocusActivity itself with that intent.
        Intent fans = shadowOf(own).getNextStartedActivity();
        FocusActivity screen = ScreenTestSupport.start(FocusActivity.class, fans);
        RecyclerView users = screen.findViewById(R.id.recyclerView);
        AccountJobsTest.await(() -> ((FoucusAdapter) users.getAdapter()).getData().size() == 2);
        ((EditText) screen.findViewById(R.id.etSearch)).setText("033");
        AccountJobsTest.await(() -> ((FoucusAdapter) users.getAdapter()).getData().size() == 1);
        assertEquals("13915150033", text(ScreenTestSupport.row(users, 0), R.id.tvUserName));
    }

    /** Another user's page rebuilt after a rotation still lists that user's posts alone. */
    @Test
    public void anotherUsersPageKeepsListingThatUserAfterARotation() throws Exception {
        ScreenTestSupport.logInThroughCloud("13915150071");
        post("bridge");
        int poster = GlobalUserInfo.getUserInfo().getUserid();
        GlobalUserInfo.clear();
        ScreenTestSupport.logInThroughCloud("13915150072");
        // The viewer posts too, so a page that lost its userid would show the wrong post.
        post("tunnel");

        ActivityController<DynamicActivity> page = Robolectric.buildActivity(DynamicActivity.class,
                ScreenTestSupport.intent(DynamicActivity.class).putExtra("type", 1).putExtra("userid", poster)).setup();
        // recreate() tears the activity down and builds it again from its intent and saved state,
        // as a rotation does.
        page.recreate();
        ListView list = posts(page.get());
        // Only the poster's "bridge" is listed, not the viewer's "tunnel".
        AccountJobsTest.await(() -> list.getAdapter().getCount() == 1 + 2);
        assertEquals("bridge", text(SquareTabTest.row(list, 0), R.id.tv_title));
    }

    /** A load more that finds nothing leaves the page where it was: the next one asks for the same page again. */
    @Test
    public void loadMoreAfterNothingMoreAsksForTheSamePage() throws Exception {
        ScreenTestSupport.logInThroughCloud("13915150034");
        // Ten posts fill the first page exactly.
        for (int i = 0; i < 10; i++) post("lane " + i);
        MyDynamicActivity mine = ScreenTestSupport.start(MyDynamicActivity.class);
        ListView list = posts(mine);
        // Ten posts plus the 2 extra rows.
        AccountJobsTest.await(() -> list.getAdapter().getCount() == 10 + 2);
        // The page's first fragment is taken as its DynamicFragment.
        DynamicFragment page = (DynamicFragment) mine.getSupportFragmentManager().getFragments().get(0);

        // The first load more finds no second page, and the footer says there is nothing more.
        page.onFooterViewRefresh();
        TextView footer = page.getView().findViewById(R.id.tv_footerview_content);
        AccountJobsTest.await(() -> footer.getText().toString().equals("没有更多了"));
        // A new post pushes the oldest onto the second page (offset 1), which the next load more asks for.
        post("lane 10");
        page.onFooterViewRefresh();
        // With 11 posts, page two holds only "lane 0". It lands at position 10, right after the
        // ten posts already shown.
        AccountJobsTest.await(() -> list.getAdapter().getCount() == 11 + 2);
        assertEquals("lane 0", ((com.prilalio.cartools.bean.SquareInfo) list.getAdapter().getItem(10)).getVediodesc());
    }
}
