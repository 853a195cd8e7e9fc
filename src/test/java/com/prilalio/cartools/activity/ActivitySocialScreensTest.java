package com.prilalio.cartools.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prilalio.cartools.MGBaseLibrary.BaseEditText;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.DriveScoreBean;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.cartools.widget.PrilaLioSwipeRefreshLayout;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Square, profile, follow, album and driving-score screens of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySocialScreensTest {

    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
    }

    @Before
    public void loggedIn() throws Exception {
        login();
    }

    @Test
    public void otherUsersPage() {
        Intent intent = intent(DynamicActivity.class).putExtra("type", 1).putExtra("userid", 43);
        DynamicActivity screen = start(DynamicActivity.class, intent);
        assertTrue(screen.findViewById(R.id.tvAddFocus) != null);
    }

    @Test
    public void myDynamics() {
        MyDynamicActivity screen = start(MyDynamicActivity.class);
        assertTrue(screen.findViewById(R.id.slContent) != null);
    }

    @Test
    public void follows() {
        FocusActivity screen = start(FocusActivity.class, intent(FocusActivity.class).putExtra("type", 0));
        assertTrue(screen.findViewById(R.id.etSearch) instanceof BaseEditText);
    }

    @Test
    public void driveScores() {
        DriveScoreActivity screen = start(DriveScoreActivity.class);
        assertTrue(screen.findViewById(R.id.recyclerView) != null);
    }

    @Test
    public void driveScoreRanking() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", new ArrayList<DriveScoreBean.ResultBean.RankDetailBean>());
        DriveScoreRankActivity screen = start(DriveScoreRankActivity.class, intent(DriveScoreRankActivity.class).putExtras(bundle));
        assertTrue(screen.findViewById(R.id.llDriveScore) != null);
    }

    @Test
    public void squareDetails() {
        SquareInfo info = new SquareInfo();
        info.setVedioid(5);
        info.setUsername("13900139000");
        info.setVediodesc("早高峰");
        SquareDetailsActivity screen = start(SquareDetailsActivity.class, intent(SquareDetailsActivity.class).putExtra("info", info));
        assertTrue(screen.findViewById(R.id.swiprefresh) instanceof PrilaLioSwipeRefreshLayout);
    }

    @Test
    public void report() {
        ReportActivity screen = start(ReportActivity.class, intent(ReportActivity.class).putExtra("id", 5));
        assertTrue(screen.findViewById(R.id.tv_zhapian) != null);
    }

    @Test
    public void publishDynamic() {
        PublishDynamicActivity screen = start(PublishDynamicActivity.class);
        assertTrue(screen.findViewById(R.id.etDynamicContent) instanceof BaseEditText);
    }

    @Test
    public void videoSelect() {
        VideoSelectActivity screen = start(VideoSelectActivity.class);
        assertTrue(screen.findViewById(R.id.recyclerView) != null);
    }

    @Test
    public void videoCollection() {
        VideoCollectionActivity screen = start(VideoCollectionActivity.class);
        assertTrue(screen.findViewById(R.id.container) != null);
    }

    @Test
    public void album() {
        AlbumActivity screen = start(AlbumActivity.class, intent(AlbumActivity.class).putExtra("type", 0));
        assertTrue(screen.findViewById(R.id.tabLayout) instanceof TabLayout);
        assertTrue(screen.findViewById(R.id.viewpager) instanceof ViewPager);
    }
}
