/*
 * Tests the home screen's cloud tab for a user whose one device is a cloud recorder (kind 1,
 * CloudDiskFragment at POSITION_CLOUD) or an event cloud storage device (kind 2,
 * CloudStorageFragment at index 5). userWithDevice logs the user in and registers the device. Each
 * test then seeds CloudRecorderServer with clips, positions and events and CloudPackages with a
 * package, and opens the tab through homeOnCloudTab. The pages load asynchronously, so each check
 * first waits through AccountJobsTest.await for a label, a playlist file or a dialog. logOut
 * clears the current vehicle and GlobalUserInfo after every test, since both are static.
 */
package com.prilalio.cartools.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.activity.AbnormalRemindActivity;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.widget.cloud.CalendarView;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudPackages;
import standin.CloudRecorderServer;

/**
 * The cloud pages of the home screen: the device page's vehicle picks, through
 * MainActivity3.isClouddisk, the cloud recorder (CloudDiskFragment) or the event cloud storage
 * (CloudStorageFragment), each loading from the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPagesTest {

    /**
     * One day in milliseconds, 86,400,000; because it is long, 30 * DAY gives 2,592,000,000, which
     * would overflow an int.
     */
    static final long DAY = 24 * 3600 * 1000L;

    @After
    public void logOut() {
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    /** Logs phone in with a device of imei of kind (1 cloud recorder, 2 event storage); answers the vehicle's object id. */
    static String userWithDevice(String phone, String imei, int kind) throws Exception {
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        ScreenTestSupport.logInThroughCloud(phone);
        CloudPackages.kind(imei, kind, 2);
        String vehicle = ScreenTestSupport.addCurrentVehicle(imei).getObjectID();
        // addCurrentVehicle leaves the vehicle current; it is cleared again so the home screen
        // starts with none set, and only its object id is kept for seeding the server.
        DataRepository.getInstance().setCurrentVehicle(null);
        return vehicle;
    }

    /** Today at hour:minute. */
    static long today(int hour, int minute) {
        // Uses the default time zone; seconds and milliseconds are zeroed so that today(10, 2)
        // shows as 10:02:00 in the page's labels.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The text of a player's playlist file, or "" before it is written. */
    static String read(File playlist) {
        try {
            // A file not yet written raises IOException and so gives "", letting a polled
            // contains() simply stay false until the player's list exists.
            return new String(Files.readAllBytes(playlist.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    static CalendarView calendarShown() {
        // Scans every dialog shown so far and returns the calendar view of the first one still
        // showing, or null, so callers can poll for the calendar opening or closing.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.calendarView) != null) return dialog.findViewById(R.id.calendarView);
        }
        return null;
    }

    /** The home screen once the device page has shown the vehicle and opened the cloud tab. */
    static MainActivity3 homeOnCloudTab() throws Exception {
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        View cloudTab = home.findViewById(R.id.tv_main3_tab_cloud);
        // The tab is awaited until visible, which happens once the device page has shown the
        // vehicle, and the idle after the click runs the main looper's queued work before the page
        // is read.
        AccountJobsTest.await(() -> cloudTab.getVisibility() == View.VISIBLE);
        cloudTab.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    @Config(qualifiers = "h780dp") // a phone's height (the width stays 320 dp)
    public void cloudRecorderShowsTheNewestDaysLastClipInBothPlayers() throws Exception {
        String vehicle = userWithDevice("13914000003", "860000000014003", 1);
        // Two clips per camera, 0 and 1: the later pair, 10:02 to 10:12, is the newest and must be
        // the one shown, while 10:00 to 10:01 is passed over.
        CloudRecorderServer.recorded(vehicle, 0, today(10, 0), today(10, 1));
        CloudRecorderServer.recorded(vehicle, 1, today(10, 0), today(10, 1));
        String front = CloudRecorderServer.recorded(vehicle, 0, today(10, 2), today(10, 12));
        String rear = CloudRecorderServer.recorded(vehicle, 1, today(10, 2), today(10, 12));
        CloudRecorderServer.position(vehicle, today(10, 2), 22.54, 113.92, 30);
        // The package expires 30 days from now, and its last argument, 30, covers today's clips.
        CloudPackages.buy(vehicle, "月卡", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 1000000, 30);

        MainActivity3 home = homeOnCloudTab();
        CloudDiskFragment page = (CloudDiskFragment) home.mFragments.get(MainActivity3.POSITION_CLOUD);
        assertTrue(page.isVisible());
        TextView span = page.getView().findViewById(R.id.tv_cloud_hms);
        AccountJobsTest.await(() -> "10:02:00-10:12:00".equals(span.getText().toString()));
        File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File frontList = new File(movies, "videoList.ffcat"), rearList = new File(movies, "videoListhoulu.ffcat");
        // Each playlist entry holds the clip's id after "ffio:", and each of the two lists must
        // hold its own camera's newer clip.
        AccountJobsTest.await(() -> read(frontList).contains("ffio:" + front) && read(rearList).contains("ffio:" + rear));
        ScreenTestSupport.assertHasSize(page.getView().findViewById(R.id.cloud_video_view), page.getView().findViewById(R.id.cloud_video_view_houlu),
                page.getView().findViewById(R.id.rv_cloud_shijianzhou), page.getView().findViewById(R.id.mapview));

        // A sixtieth of the screen's width is 20 s of the timeline: scrolling a fortieth moves the time 30 s on.
        RecyclerView axis = page.getView().findViewById(R.id.rv_cloud_shijianzhou);
        // If the screen is 320 px wide, this scrolls 8 px; 20 s is 320 / 60, about 5.33 px, so 8
        // px is 30 s and 10:02:00 becomes 10:02:30. The integer division is exact only when the
        // width is a multiple of 40.
        axis.scrollBy(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 40, 0);
        assertEquals("10:02:30", ((TextView) page.getView().findViewById(R.id.tv_time_shijianzhou)).getText().toString());
    }

    @Test
    public void eventStorageShowsTodaysFiguresAndOpensTheEventList() throws Exception {
        String vehicle = userWithDevice("13914000004", "860000000014004", 2);
        // The two positions, an hour apart, differ by 0.1 degree of latitude, about 11.1 km, which
        // is the total distance expected below.
        CloudRecorderServer.position(vehicle, today(8, 0), 22.54, 113.92, 0);
        CloudRecorderServer.position(vehicle, today(9, 0), 22.64, 113.92, 60);
        byte[] picture = new byte[]{1};
        // One event of type 1 and two of type 2 give the counts 1 and 2 checked on the driving and
        // parking labels; each event carries a one-byte picture.
        CloudRecorderServer.event(vehicle, 1, "急刹车", today(8, 10), 22.55, 113.92, picture, null);
        CloudRecorderServer.event(vehicle, 2, "停车震动", today(8, 20), 22.56, 113.92, picture, null);
        CloudRecorderServer.event(vehicle, 2, "停车震动", today(8, 30), 22.57, 113.92, picture, null);
        CloudPackages.buy(vehicle, "事件云存储", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 0, 30);

        MainActivity3 home = homeOnCloudTab();
        CloudStorageFragment page = (CloudStorageFragment) home.mFragments.get(5);
        assertTrue(page.isVisible());
        TextView driving = page.getView().findViewById(R.id.tv_cloud_storage_xingcheyujing);
        TextView parking = page.getView().findViewById(R.id.tv_cloud_storage_tingchezhendong);
        TextView distance = page.getView().findViewById(R.id.tv_cloud_storage_zonglicheng);
        AccountJobsTest.await(() -> "1".equals(driving.getText().toString()) && "2".equals(parking.getText().toString())
                && distance.getText().toString().startsWith("11.1"));
        ScreenTestSupport.assertHasSize(driving, parking, distance);
        // With a package bought, the upgrade banner stays gone;
        // eventStorageWithoutAPackagePromptsToUpgrade checks the opposite.
        assertEquals(View.GONE, page.getView().findViewById(R.id.rl_cloud_storage_shengji).getVisibility());

        page.getView().findViewById(R.id.ll_cloud_storage_yichangtixing).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AbnormalRemindActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The calendar marks a day kept by the package with events 紧急, without 有, one no longer kept 失效. */
    @Test
    public void calendarMarksTheDaysOfTheMonth() throws Exception {
        String vehicle = userWithDevice("13914000005", "860000000014005", 1);
        Calendar month = Calendar.getInstance();
        // Works in the previous month, and m is 1-based, so month.set takes m - 1; days 10, 11 and
        // 12 each get a one-minute clip per camera at 10:00.
        month.add(Calendar.MONTH, -1);
        int year = month.get(Calendar.YEAR), m = month.get(Calendar.MONTH) + 1;
        long[] days = new long[3];
        for (int i = 0; i < 3; i++) {
            month.set(year, m - 1, 10 + i, 10, 0, 0);
            month.set(Calendar.MILLISECOND, 0);
            days[i] = month.getTimeInMillis();
            CloudRecorderServer.recorded(vehicle, 0, days[i], days[i] + 60000);
            CloudRecorderServer.recorded(vehicle, 1, days[i], days[i] + 60000);
        }
        // The event falls 30 s into the 12th's clip, so only that day has an event.
        CloudRecorderServer.event(vehicle, 1, "急刹车", days[2] + 30000, 22.54, 113.92, new byte[]{1}, null);
        // The package keeps the days from the 11th on.
        int period = (int) Math.round((today(10, 0) - days[1]) / (double) DAY);
        CloudPackages.buy(vehicle, "月卡", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 1000000, period);

        MainActivity3 home = homeOnCloudTab();
        CloudDiskFragment page = (CloudDiskFragment) home.mFragments.get(MainActivity3.POSITION_CLOUD);
        TextView day = page.getView().findViewById(R.id.tv_cloud_ymd);
        String twelfth = String.format("%d-%02d-12", year, m);
        // The page opens on the newest recorded day, the 12th; %02d pads the month, so month 3
        // gives a label ending -03-12.
        AccountJobsTest.await(() -> twelfth.equals(day.getText().toString()));
        View calendarButton = page.getView().findViewById(R.id.iv_calendar);
        ScreenTestSupport.assertHasSize(calendarButton);
        calendarButton.performClick();
        AccountJobsTest.await(() -> calendarShown() != null);
        CalendarView calendar = calendarShown();
        List<com.prilalio.cartools.widget.cloud.Calendar> marks = new ArrayList<>();
        // The listener is set once the dialog is up and records each selected calendar in order.
        calendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            public void onCalendarOutOfRange(com.prilalio.cartools.widget.cloud.Calendar c) { }
            public void onCalendarSelect(com.prilalio.cartools.widget.cloud.Calendar c, boolean isClick) { marks.add(c); }
        });
        // Scrolls through the 9th to the 12th. The assertions expect one select callback per day,
        // so marks[0] is the 9th, which has no recording, and marks[3] is the 12th.
        for (int d = 9; d <= 12; d++) {
            calendar.getMonthViewPager().scrollToCalendar(year, m, d, false, true);
        }
        assertEquals(null, marks.get(0).getScheme());
        assertEquals("失效", marks.get(1).getScheme());
        assertEquals("有", marks.get(2).getScheme());
        assertEquals("紧急", marks.get(3).getScheme());
    }

    /** The first-use guide takes three taps; then an expired package prompts to open the service again. */
    @Test
    public void afterTheGuideAnExpiredPackagePromptsToOpenTheService() throws Exception {
        String vehicle = userWithDevice("13914000007", "860000000014007", 1);
        CloudRecorderServer.recorded(vehicle, 0, today(9, 0), today(9, 1));
        // The package expired a day before now, so the page must prompt once the guide is done.
        CloudPackages.buy(vehicle, "月卡", 2, System.currentTimeMillis() - DAY, 100000000, 1000000, 30);

        MainActivity3 home = homeOnCloudTab();
        CloudDiskFragment page = (CloudDiskFragment) home.mFragments.get(MainActivity3.POSITION_CLOUD);
        TextView span = page.getView().findViewById(R.id.tv_cloud_hms);
        // The only clip, 9:00 to 9:01, is awaited so the page has loaded before the guide is
        // tapped.
        AccountJobsTest.await(() -> "09:00:00-09:01:00".equals(span.getText().toString()));
        View guide = page.getView().findViewById(R.id.iv_yindao);
        // Each of the three taps requires the guide to still have a size, and after the third it
        // must be gone.
        for (int tap = 0; tap < 3; tap++) {
            ScreenTestSupport.assertHasSize(guide);
            guide.performClick();
        }
        assertEquals(View.GONE, guide.getVisibility());
        // The package answer may come after the guide is done; the page then shows the prompt.
        AccountJobsTest.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cloud_daoji) != null);
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您的云盘套餐已失效\n将无法继续存储行车的重要视频",
                ((TextView) prompt.findViewById(R.id.tv_cloud_daoji)).getText().toString());
        // The prompt's button opens BrowserActivity, read from the shadow's next started intent.
        prompt.findViewById(R.id.btn_cloud_taocan).performClick();
        assertEquals(BrowserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without a package the event storage page shows the upgrade banner, and the event list entry prompts to upgrade instead. */
    @Test
    public void eventStorageWithoutAPackagePromptsToUpgrade() throws Exception {
        userWithDevice("13914000008", "860000000014008", 2);

        MainActivity3 home = homeOnCloudTab();
        CloudStorageFragment page = (CloudStorageFragment) home.mFragments.get(5);
        View banner = page.getView().findViewById(R.id.rl_cloud_storage_shengji);
        AccountJobsTest.await(() -> banner.getVisibility() == View.VISIBLE);
        page.getView().findViewById(R.id.ll_cloud_storage_yichangtixing).performClick();
        // A null intent means the tap started no activity; instead a dialog whose button text is
        // checked below is shown.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("升级服务", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_cloud_taocan)).getText().toString());
    }
}
