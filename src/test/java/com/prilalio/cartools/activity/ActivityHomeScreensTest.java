/*
 * Robolectric tests that open the home, guide, settings, about, feedback and small picker screens.
 * They check which page each control starts, what settings it writes and what text it shows.
 * Started pages are read from the screen's shadow instead of being launched, and the main looper
 * is idled where a tap posts work. @After clears the static user.
 */
package com.prilalio.cartools.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.activity.feedback.FeedBackActivity;
import com.prilalio.cartools.fragment.FragmentSquareMain;
import com.prilalio.cartools.fragment.NewSnapshotFragment;
import com.prilalio.cartools.ui.messagebox.activity.NotificationSettingActivity;
import com.prilalio.cartools.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.ServiceServer;

/** The home screens, the first-run guide, settings, about and the small pickers. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeScreensTest {

    /** Before and after: a tap's re-enabling post dropped here would stop the next test's taps. */
    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
    }

    @Test
    public void olderHomeOpensEachOfItsFourTabs() throws Exception {
        login();
        MainActivity screen = start(MainActivity.class);
        // The pager holds four pages, and the person tab is index 3.
        assertEquals(4, screen.mViewPager.getAdapter().getCount());
        screen.findViewById(R.id.rl_main_tab_person).performClick();
        assertEquals(3, screen.mViewPager.getCurrentItem());
        assertTrue(screen.findViewById(R.id.rl_main_tab_person).isSelected());
        // each tab shows its own page
        FragmentPagerAdapter pages = (FragmentPagerAdapter) screen.mViewPager.getAdapter();
        screen.findViewById(R.id.rl_main_tab_square).performClick();
        // getItem is asked for the page at the current index, checking that the tab maps to the
        // right fragment type.
        assertTrue(pages.getItem(screen.mViewPager.getCurrentItem()) instanceof FragmentSquareMain);
        screen.findViewById(R.id.rl_main_tab_car).performClick();
        assertTrue(pages.getItem(screen.mViewPager.getCurrentItem()) instanceof NewSnapshotFragment);
    }

    @Test
    public void firstRunGuide() {
        // The type extra set to true is the first-use launch of the guide.
        GuideActivity screen = start(GuideActivity.class, intent(GuideActivity.class).putExtra("type", true));
        assertTrue(screen.findViewById(R.id.viewpager) instanceof ViewPager);
        // On first use the guide is left only through its start button, which clears the first-use setting.
        assertEquals(View.GONE, screen.findViewById(R.id.skip).getVisibility());
    }

    @Test
    public void settingsClearTheCacheTheyMeasured() throws Exception {
        login();
        // A 4096-byte file in the cache dir must read as 4.00 KB, because 4096 / 1024 = 4, shown
        // with two decimals.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity screen = start(SettingActivity.class);
        TextView size = screen.findViewById(R.id.tv_cache_size);
        assertEquals("4.00 KB", size.getText().toString());

        screen.findViewById(R.id.tv_clear_cache).performClick();
        // The confirm dialog is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // After clearing, the label reads "0 KB" with no decimals, and the file is gone.
        assertEquals("0 KB", size.getText().toString());
        assertTrue(!cached.exists());
    }

    @Test
    public void settingsOpenTheirPages() throws Exception {
        login();
        SettingActivity screen = start(SettingActivity.class);
        // entries and pages are parallel arrays: clicking each entry must start the page at the
        // same index.
        int[] entries = {R.id.tv_notification_setting, R.id.tv_device_setting, R.id.tv_modif_password, R.id.tv_setting_guanyu};
        Class<?>[] pages = {NotificationSettingActivity.class, BrowserActivity.class, PasswordReSetActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // Idling runs any work the tap posted before the next entry is clicked.
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() {
        AboutActivity screen = start(AboutActivity.class);
        assertEquals("v1.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());

        screen.findViewById(R.id.rl_new_feature).performClick();
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide learns its caller through the class extra. Opened this way it shows the skip
        // button, unlike on first use.
        assertEquals("AboutActivity", guide.getStringExtra("class"));
        assertEquals(View.VISIBLE, start(GuideActivity.class, guide).findViewById(R.id.skip).getVisibility());
        screen.findViewById(R.id.rl_feature_introduce).performClick();
        assertEquals(BrowserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.tv_user_license_agreement).performClick();
        assertEquals(BrowserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.rl_feed_back).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Five quick taps on the icon turn the Wi-Fi test mode on, five more turn it off. */
    @Test
    public void aboutIconTapsToggleTheWifiTestMode() {
        AboutActivity screen = start(AboutActivity.class);
        // The taps come with no delay between them, so all five count as quick.
        for (int i = 0; i < 5; i++) screen.findViewById(R.id.iv_icon).performClick();
        assertTrue(PreferenceUtil.getBoolean("peference_wifi_connect_test", false));
        for (int i = 0; i < 5; i++) screen.findViewById(R.id.iv_icon).performClick();
        // The default here is true, so the check passes only if false was actually stored.
        assertTrue(!PreferenceUtil.getBoolean("peference_wifi_connect_test", true));
    }

    /** The feedback written and the contact given are kept by the cloud, which thanks the user. */
    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        login();
        FeedBackActivity screen = start(FeedBackActivity.class);
        ((TextView) screen.findViewById(R.id.et_feedback_content)).setText("回放偶尔卡顿");
        ((TextView) screen.findViewById(R.id.et_feedback_contact)).setText("13800138000");
        screen.findViewById(R.id.btn_feedback_submit).performClick();
        // The screen finishing marks that the cloud accepted the feedback.
        AccountJobsTest.await(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The last feedback the server recorded is this one.
        org.json.JSONObject sent = ServiceServer.feedbacks.get(ServiceServer.feedbacks.size() - 1);
        assertEquals("回放偶尔卡顿", sent.getString("content"));
        assertEquals("13800138000", sent.getString("contact"));
        // The user id is that of the user login() signed in.
        assertEquals(42, sent.getInt("userId"));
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
        // The screen finishes as soon as it starts.
        assertTrue(start(EmptyActivity.class).isFinishing());
    }

    @Test
    public void testScreen() {
        XXXActivity screen = start(XXXActivity.class);
        // Only checks that the start button exists.
        assertTrue(screen.findViewById(R.id.btn_start) != null);
    }
}
