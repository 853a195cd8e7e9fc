/*
 * Tests that a post from one account, collected by a second account from the square tab of the
 * main screen, shows on the collections page and is gone once taken out again. The test posts as
 * the first account, switches accounts, drives the real screens, and waits on their adapters and
 * on the server. The helper choose() picks the first entry of a row's menu dialog, and list()
 * finds the square list of whichever screen hosts it. The login is cleared after the test so the
 * next one starts logged out.
 */
package com.prilalio.cartools.activity;

import static com.prilalio.cartools.fragment.SquareTabTest.post;
import static com.prilalio.cartools.fragment.SquareTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.RecyclerDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.cartools.fragment.FragmentSquare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Collecting a post from the square tab, the collections page, and taking a post out of it. */
@RunWith(RobolectricTestRunner.class)
public class SquareCollectionTest {

    @After
    public void logOut() {
        // Tests log in through the cloud and leave the user in GlobalUserInfo, so clearing here
        // keeps one test's account out of the next.
        GlobalUserInfo.clear();
    }

    /** Picks the one choice of the menu a row's menu button opened. */
    static void choose(FragmentActivity host) {
        // Runs the pending main-thread work so the menu dialog committed by the click is attached
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The menu dialog is found under tag "1". A missing one fails on the null, and another
        // fragment type fails on the cast.
        RecyclerDialogFragment menu = (RecyclerDialogFragment) host.getSupportFragmentManager().findFragmentByTag("1");
        RecyclerView choices = menu.getDialog().findViewById(R.id.rvDialog);
        // Row 0 is the only entry used: it collects on the square and takes out on the collections
        // page.
        ScreenTestSupport.row(choices, 0).performClick();
    }

    static ListView list(FragmentActivity host) {
        // Idling first lets pending fragment transactions finish, so the screen's FragmentSquare
        // is in the list below.
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            // Only a FragmentSquare that is visible counts, and the first one found wins.
            if (fragment instanceof FragmentSquare && fragment.isVisible()) return fragment.getView().findViewById(R.id.listview);
        }
        // Failing here with a message beats a NullPointerException later in the test.
        throw new AssertionError("no square list");
    }

    @Test
    public void aPostCollectedFromTheSquareIsOnTheCollectionsPageUntilTakenOut() throws Exception {
        ScreenTestSupport.logInThroughCloud("13915150041");
        // post returns the new post's id, so "lake" can be picked out of the list by id. "dune" is
        // posted after it and so is newer.
        int lake = post("lake");
        post("dune");
        // The collector must be a different account from the poster, so the first login is dropped
        // before the second.
        GlobalUserInfo.clear();
        ScreenTestSupport.logInThroughCloud("13915150042");
        // Gives the shadowed WifiManager a DhcpInfo before the home screen is built and reads it.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());

        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        home.findViewById(R.id.tv_main3_tab_square).performClick();
        ListView square = list(home);
        // The two newest posts, once the server's page has replaced any kept one.
        AccountJobsTest.await(() -> square.getAdapter().getCount() >= 2 + 2 && ((SquareInfo) square.getAdapter().getItem(1)).getVedioid() == lake);
        int lakeRow = 1;
        View menu = row(square, lakeRow).findViewById(R.id.ivMenu);
        // The row must be laid out with a size before the click means anything.
        ScreenTestSupport.assertHasSize(menu);
        menu.performClick();
        choose(home);
        // Collecting flips the store flag on the adapter's own item, so the test waits on that
        // instead of re-reading the server.
        AccountJobsTest.await(() -> ((SquareInfo) square.getAdapter().getItem(lakeRow)).isIsStore());

        VideoCollectionActivity collections = ScreenTestSupport.start(VideoCollectionActivity.class);
        ListView collected = list(collections);
        // One collected post plus the 2 extra rows gives 3.
        AccountJobsTest.await(() -> collected.getAdapter().getCount() == 1 + 2);
        assertEquals("lake", ((TextView) row(collected, 0).findViewById(R.id.tv_title)).getText().toString());

        View collectedMenu = row(collected, 0).findViewById(R.id.ivMenu);
        ScreenTestSupport.assertHasSize(collectedMenu);
        collectedMenu.performClick();
        choose(collections);
        // Taking a post out clears the flag on the page's item first. Only a freshly opened page
        // shows that the server dropped it.
        AccountJobsTest.await(() -> !((SquareInfo) collected.getAdapter().getItem(0)).isIsStore());
        VideoCollectionActivity reopened = ScreenTestSupport.start(VideoCollectionActivity.class);
        ListView again = list(reopened);
        // Empty means the tip text shows and only the 2 extra rows are left.
        AccountJobsTest.await(() -> ((TextView) reopened.findViewById(R.id.tvTip)).getText().toString().equals("你还没有添加收藏哦")
                && again.getAdapter().getCount() == 2);
    }
}
