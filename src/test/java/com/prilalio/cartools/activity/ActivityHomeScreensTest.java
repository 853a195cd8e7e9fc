package com.prilalio.cartools.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.feedback.FeedBackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screens, the first-run guide, settings, about and the small pickers. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeScreensTest {

    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
    }

    @Test
    public void olderHome() throws Exception {
        login();
        MainActivity screen = start(MainActivity.class);
        assertTrue(screen.findViewById(R.id.vp_pager) instanceof ViewPager);
    }

    @Test
    public void wifiRecorderHome() throws Exception {
        login();
        onWifi();
        RecorderWIFIActivity screen = start(RecorderWIFIActivity.class);
        assertTrue(screen.findViewById(R.id.viewPager) instanceof ViewPager);
    }

    @Test
    public void firstRunGuide() {
        GuideActivity screen = start(GuideActivity.class, intent(GuideActivity.class).putExtra("type", true));
        assertTrue(screen.findViewById(R.id.viewpager) instanceof ViewPager);
    }

    @Test
    public void settings() throws Exception {
        login();
        SettingActivity screen = start(SettingActivity.class);
        assertTrue(screen.findViewById(R.id.tv_cache_size) != null);
    }

    @Test
    public void about() {
        AboutActivity screen = start(AboutActivity.class);
        assertTrue(screen.findViewById(R.id.tv_version) != null);
    }

    @Test
    public void feedback() {
        FeedBackActivity screen = start(FeedBackActivity.class);
        assertTrue(screen.findViewById(R.id.et_feedback_content) != null);
    }

    @Test
    public void functionIntroduce() {
        FunctionIntroduceActivity screen = start(FunctionIntroduceActivity.class);
        assertTrue(screen.findViewById(R.id.customactionbar) != null);
    }

    @Test
    public void choiceLetterShowsTheLetters() {
        ChoiceLetterActivity screen = start(ChoiceLetterActivity.class);
        assertEquals(24, ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void choiceStateShowsTheProvinces() {
        ChoiceStateActivity screen = start(ChoiceStateActivity.class);
        assertEquals(31, ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void emptyScreenCloses() {
        assertTrue(start(EmptyActivity.class).isFinishing());
    }

    @Test
    public void testScreen() {
        XXXActivity screen = start(XXXActivity.class);
        assertTrue(screen.findViewById(R.id.btn_start) != null);
    }

    /** The phone is on a Wi-Fi network whose gateway is 192.168.1.1, as the home pages read it. */
    private static void onWifi() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0101A8C0;
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }
}
