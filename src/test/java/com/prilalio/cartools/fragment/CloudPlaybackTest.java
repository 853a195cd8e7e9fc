package com.prilalio.cartools.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.prilalio.cartools.fragment.CloudPagesTest.*;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.widget.cloud.CalendarView;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudRecorderServer;

/** Playing back the cloud recorder's clips (CloudDiskFragment) through the home screen's cloud tab; setup as in CloudPagesTest. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackTest {

    @Before
    @After
    public void enableTaps() throws Exception {
        ScreenTestSupport.enableTaps();
    }

    @After
    public void logOut() {
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    /** Both cameras play; a tap on the small rear window swaps the two, and the recording started then is the rear's, and the one stopped. */
    @Test
    public void afterASwapTheRearIsRecordedAndStopped() throws Exception {
        String vehicle = userWithDevice("13914000021", "860000000014021", 1);
        CloudRecorderServer.recorded(vehicle, 0, today(10, 0), today(10, 5));
        CloudRecorderServer.recorded(vehicle, 1, today(10, 0), today(10, 5));
        CloudRecorderServer.buy(vehicle, "月卡", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 1000000, 30);

        MainActivity3 home = homeOnCloudTab();
        View page = home.mFragments.get(MainActivity3.POSITION_CLOUD).getView();
        TextView span = page.findViewById(R.id.tv_cloud_hms);
        AccountJobsTest.await(() -> "10:00:00-10:05:00".equals(span.getText().toString()));
        IjkVideoViewOldFullScreens front = page.findViewById(R.id.cloud_video_view);
        IjkVideoViewOldFullScreensHouLu rear = page.findViewById(R.id.cloud_video_view_houlu);
        front.findViewById(R.id.control_start).performClick();
        AccountJobsTest.await(() -> front.isPlaying() && rear.isPlaying());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        rear.findViewById(R.id.control_layout).performClick();
        View record = page.findViewById(R.id.iv_record);
        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rear.getIsRecord() && !front.getIsRecord() && record.isSelected());
        // A stop is taken after two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(250);
        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!rear.getIsRecord() && !record.isSelected());
        File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        assertEquals(1, movies.listFiles((dir, name) -> name.matches("\\d{14}\\.mp4")).length);
    }

    /** A tap on a marked day of the calendar loads that day's timeline into the players. */
    @Test
    public void pickingADayOnTheCalendarLoadsItsClips() throws Exception {
        String vehicle = userWithDevice("13914000022", "860000000014022", 1);
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        int year = month.get(Calendar.YEAR), m = month.get(Calendar.MONTH) + 1;
        String[] fronts = new String[2];
        for (int i = 0; i < 2; i++) {
            month.set(year, m - 1, 11 + i, 10, 0, 0);
            month.set(Calendar.MILLISECOND, 0);
            fronts[i] = CloudRecorderServer.recorded(vehicle, 0, month.getTimeInMillis(), month.getTimeInMillis() + 60000);
            CloudRecorderServer.recorded(vehicle, 1, month.getTimeInMillis(), month.getTimeInMillis() + 60000);
        }
        CloudRecorderServer.buy(vehicle, "月卡", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 1000000, 90);

        MainActivity3 home = homeOnCloudTab();
        View page = home.mFragments.get(MainActivity3.POSITION_CLOUD).getView();
        TextView day = page.findViewById(R.id.tv_cloud_ymd);
        AccountJobsTest.await(() -> String.format("%d-%02d-12", year, m).equals(day.getText().toString()));
        page.findViewById(R.id.iv_calendar).performClick();
        AccountJobsTest.await(() -> calendarShown() != null);
        tap(calendarShown(), year, m, 11);
        File frontList = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "videoList.ffcat");
        AccountJobsTest.await(() -> calendarShown() == null && read(frontList).contains("ffio:" + fronts[0]));
        assertEquals(String.format("%d-%02d-11", year, m), day.getText().toString());
    }

    /** A tap on day of month (1-based) of year in the calendar's month page. */
    static void tap(CalendarView calendar, int year, int month, int day) {
        ViewPager pager = calendar.getMonthViewPager();
        pager.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 700, 600);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View monthPage = pager.getChildAt(i);
            if (monthPage.getLeft() == pager.getScrollX()) {
                monthPage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * 100, (cell / 7 + 0.5f) * 100, 0));
            }
        }
    }
}
