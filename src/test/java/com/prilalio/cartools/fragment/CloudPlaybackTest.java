package com.prilalio.cartools.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.prilalio.cartools.fragment.CloudPagesTest.*;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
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
import com.prilalio.wifiapi.api.MyVolley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.CloudPackages;
import standin.CloudRecorderServer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Playing back the cloud recorder's clips (CloudDiskFragment) through the home screen's cloud tab; setup as in CloudPagesTest. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackTest {

    @After
    public void logOut() {
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    /** Both cameras play and take the speed picked; a tap on the small rear window swaps the two, and the recording started then is the rear's, and the one stopped. */
    @Test
    public void bothPlayAtThePickedSpeedAndAfterASwapTheRearIsRecordedAndStopped() throws Exception {
        String vehicle = userWithDevice("13914000021", "860000000014021", 1);
        String front = CloudRecorderServer.recorded(vehicle, 0, today(10, 0), today(10, 5));
        String rear = CloudRecorderServer.recorded(vehicle, 1, today(10, 0), today(10, 5));
        CloudPackages.buy(vehicle, "月卡", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 1000000, 30);

        MainActivity3 home = homeOnCloudTab();
        View page = home.mFragments.get(MainActivity3.POSITION_CLOUD).getView();
        TextView span = page.findViewById(R.id.tv_cloud_hms);
        File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        awaitSettled(vehicle, () -> "10:00:00-10:05:00".equals(span.getText().toString())
                && read(new File(movies, "videoList.ffcat")).contains(front) && read(new File(movies, "videoListhoulu.ffcat")).contains(rear));
        IjkVideoViewOldFullScreens frontPlayer = page.findViewById(R.id.cloud_video_view);
        IjkVideoViewOldFullScreensHouLu rearPlayer = page.findViewById(R.id.cloud_video_view_houlu);
        frontPlayer.findViewById(R.id.control_start).performClick();
        AccountJobsTest.await(() -> frontPlayer.isPlaying() && rearPlayer.isPlaying());
        // Twice the speed, on both players while the front is the large one.
        page.findViewById(R.id.iv_beishu).performClick();
        Field popup = CloudDiskFragment.class.getDeclaredField("popupWindowView");
        popup.setAccessible(true);
        ((View) popup.get(home.mFragments.get(MainActivity3.POSITION_CLOUD))).findViewById(R.id.tv_beishu_2).performClick();
        assertEquals("2x", ((TextView) page.findViewById(R.id.iv_beishu)).getText().toString());
        assertEquals(2f, ((IjkMediaPlayer) frontPlayer.mMediaPlayer).getSpeed(), 0);
        assertEquals(2f, ((IjkMediaPlayer) rearPlayer.mMediaPlayer).getSpeed(), 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The swap takes a tap two seconds after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        rearPlayer.findViewById(R.id.control_layout).performClick();
        View record = page.findViewById(R.id.iv_record);
        ScreenTestSupport.assertHasSize(record);
        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rearPlayer.getIsRecord() && !frontPlayer.getIsRecord() && record.isSelected());
        // A stop is taken after two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!rearPlayer.getIsRecord() && !record.isSelected());
        assertEquals(1, movies.listFiles((dir, name) -> name.matches("\\d{14}\\.mp4")).length);
    }

    /** Leaving the app while the rear camera records ends that recording and releases the rear player too. */
    @Test
    public void leavingTheAppEndsTheRearRecording() throws Exception {
        String vehicle = userWithDevice("13914000025", "860000000014025", 1);
        CloudRecorderServer.recorded(vehicle, 0, today(11, 0), today(11, 5));
        String rear = CloudRecorderServer.recorded(vehicle, 1, today(11, 0), today(11, 5));
        CloudPackages.buy(vehicle, "月卡", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 1000000, 30);

        ActivityController<MainActivity3> controller = Robolectric.buildActivity(MainActivity3.class).setup();
        MainActivity3 home = controller.get();
        View cloudTab = home.findViewById(R.id.tv_main3_tab_cloud);
        AccountJobsTest.await(() -> cloudTab.getVisibility() == View.VISIBLE);
        cloudTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = home.mFragments.get(MainActivity3.POSITION_CLOUD).getView();
        File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        awaitSettled(vehicle, () -> read(new File(movies, "videoListhoulu.ffcat")).contains(rear));
        IjkVideoViewOldFullScreens frontPlayer = page.findViewById(R.id.cloud_video_view);
        IjkVideoViewOldFullScreensHouLu rearPlayer = page.findViewById(R.id.cloud_video_view_houlu);
        frontPlayer.findViewById(R.id.control_start).performClick();
        AccountJobsTest.await(() -> frontPlayer.isPlaying() && rearPlayer.isPlaying());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The swap takes a tap two seconds after the last one, which an earlier test may have made;
        // the recording is then the rear's.
        Field lastClick = CloudDiskFragment.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        rearPlayer.findViewById(R.id.control_layout).performClick();
        page.findViewById(R.id.iv_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rearPlayer.getIsRecord());

        controller.pause().stop();
        assertTrue(!rearPlayer.getIsRecord() && rearPlayer.mMediaPlayer == null);
    }

    /** Full screen turns the screen to landscape with the large (front) player alone, and back. */
    @Test
    public void fullScreenShowsTheLargePlayerAloneInLandscape() throws Exception {
        String vehicle = userWithDevice("13914000024", "860000000014024", 1);
        String front = CloudRecorderServer.recorded(vehicle, 0, today(9, 0), today(9, 5));
        String rear = CloudRecorderServer.recorded(vehicle, 1, today(9, 0), today(9, 5));
        CloudPackages.buy(vehicle, "月卡", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 1000000, 30);

        MainActivity3 home = homeOnCloudTab();
        View page = home.mFragments.get(MainActivity3.POSITION_CLOUD).getView();
        File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        awaitSettled(vehicle, () -> read(new File(movies, "videoList.ffcat")).contains(front) && read(new File(movies, "videoListhoulu.ffcat")).contains(rear));
        View rearPlayer = page.findViewById(R.id.cloud_video_view_houlu);
        assertEquals(View.VISIBLE, rearPlayer.getVisibility());

        ScreenTestSupport.assertHasSize(page.findViewById(R.id.iv_fullscreen));
        page.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        assertEquals(View.GONE, rearPlayer.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llFullLeft).getVisibility());
        ScreenTestSupport.assertHasSize(page.findViewById(R.id.ivExitfullscreen));
        page.findViewById(R.id.ivExitfullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        assertEquals(View.VISIBLE, rearPlayer.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llFullLeft).getVisibility());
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
        CloudPackages.buy(vehicle, "月卡", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 1000000, 90);

        MainActivity3 home = homeOnCloudTab();
        View page = home.mFragments.get(MainActivity3.POSITION_CLOUD).getView();
        TextView day = page.findViewById(R.id.tv_cloud_ymd);
        File frontList = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "videoList.ffcat");
        awaitSettled(vehicle, () -> String.format("%d-%02d-12", year, m).equals(day.getText().toString()) && read(frontList).contains("ffio:" + fronts[1]));
        ScreenTestSupport.assertHasSize(page.findViewById(R.id.iv_calendar));
        page.findViewById(R.id.iv_calendar).performClick();
        awaitSettled(vehicle, () -> calendarShown() != null);
        tap(calendarShown(), year, m, 11);
        // The day picked is shown at once. The page asks for its timeline before it closes the
        // calendar, whose closing puts back the day shown when it opened: the stand-in answers in
        // the same JVM, fast enough at times to come before that, so the label is checked here.
        assertEquals(String.format("%d-%02d-11", year, m), day.getText().toString());
        AccountJobsTest.await(() -> calendarShown() == null && read(frontList).contains("ffio:" + fronts[0]));
    }

    /** Dragging the timeline past its start loads the day before, and past its end the day after. */
    @Test
    public void draggingPastEitherEndOfTheTimelineLoadsTheDayBeforeOrAfter() throws Exception {
        String vehicle = userWithDevice("13914000023", "860000000014023", 1);
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        int year = month.get(Calendar.YEAR), m = month.get(Calendar.MONTH) + 1;
        String[] fronts = new String[2];
        for (int i = 0; i < 2; i++) {
            month.set(year, m - 1, 11 + i, 10, 0, 0);
            month.set(Calendar.MILLISECOND, 0);
            fronts[i] = CloudRecorderServer.recorded(vehicle, 0, month.getTimeInMillis(), month.getTimeInMillis() + 60000);
        }
        CloudPackages.buy(vehicle, "月卡", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 1000000, 90);

        MainActivity3 home = homeOnCloudTab();
        View page = home.mFragments.get(MainActivity3.POSITION_CLOUD).getView();
        TextView day = page.findViewById(R.id.tv_cloud_ymd);
        File frontList = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "videoList.ffcat");
        awaitSettled(vehicle, () -> String.format("%d-%02d-12", year, m).equals(day.getText().toString()) && read(frontList).contains("ffio:" + fronts[1]));
        RecyclerView axis = page.findViewById(R.id.rv_cloud_shijianzhou);
        // The finger lands on the timeline: the layout holding it sees the drag first.
        View timeline = (View) axis.getParent();

        axis.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(timeline, 1);
        awaitSettled(vehicle, () -> String.format("%d-%02d-11", year, m).equals(day.getText().toString()) && read(frontList).contains("ffio:" + fronts[0]));

        axis.scrollToPosition(axis.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(timeline, -1);
        AccountJobsTest.await(() -> String.format("%d-%02d-12", year, m).equals(day.getText().toString()) && read(frontList).contains("ffio:" + fronts[1]));
    }

    /**
     * Awaits done and then the answers to every request about vehicle still on its way: the
     * newest day's timeline answer is followed by its index (which writes the playlists, and
     * before which a tap on play does nothing), tracks and labels, and an answer still on its
     * way when the test acts could land over what it checks.
     */
    static void awaitSettled(String vehicle, BooleanSupplier done) throws Exception {
        Field queue = MyVolley.class.getDeclaredField("mRequestQueue"), current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        queue.setAccessible(true);
        current.setAccessible(true);
        Set<?> requests = (Set<?>) current.get(queue.get(null));
        AccountJobsTest.await(() -> {
            if (!done.getAsBoolean()) return false;
            synchronized (requests) {
                for (Object request : requests) {
                    if (!((Request<?>) request).isCanceled() && ((Request<?>) request).getUrl().matches(".*=" + vehicle + "(&.*)?")) return false;
                }
            }
            return true;
        });
    }

    /** A finger drawn across view to the right (direction 1) or left (-1), then lifted. */
    static void drag(View view, int direction) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x + direction * i * 40, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x + direction * 400, y, 0));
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
