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

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.activity.AbnormalRemindActivity;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.model.DataRepository;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudRecorderServer;

/**
 * The cloud pages of the home screen: the device page's vehicle picks, through
 * MainActivity3.isClouddisk, the cloud recorder (CloudDiskFragment) or the event cloud storage
 * (CloudStorageFragment), each loading from the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPagesTest {

    static final long DAY = 24 * 3600 * 1000L;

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

    /** Logs phone in with a device of imei of kind (1 cloud recorder, 2 event storage); answers the vehicle's object id. */
    static String userWithDevice(String phone, String imei, int kind) throws Exception {
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        ScreenTestSupport.logInThroughCloud(phone);
        CloudRecorderServer.kind(imei, kind, 2);
        String vehicle = ScreenTestSupport.addCurrentVehicle(imei).getObjectID();
        DataRepository.getInstance().setCurrentVehicle(null);
        return vehicle;
    }

    /** Today at hour:minute. */
    static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The home screen once the device page has shown the vehicle and opened the cloud tab. */
    static MainActivity3 homeOnCloudTab() throws Exception {
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        View cloudTab = home.findViewById(R.id.tv_main3_tab_cloud);
        AccountJobsTest.await(() -> cloudTab.getVisibility() == View.VISIBLE);
        cloudTab.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void cloudRecorderShowsTheNewestDaysLastClipInBothPlayers() throws Exception {
        String vehicle = userWithDevice("13914000003", "860000000014003", 1);
        CloudRecorderServer.recorded(vehicle, 0, today(10, 0), today(10, 1));
        CloudRecorderServer.recorded(vehicle, 1, today(10, 0), today(10, 1));
        String front = CloudRecorderServer.recorded(vehicle, 0, today(10, 2), today(10, 3));
        String rear = CloudRecorderServer.recorded(vehicle, 1, today(10, 2), today(10, 3));
        CloudRecorderServer.position(vehicle, today(10, 2), 22.54, 113.92, 30);
        CloudRecorderServer.buy(vehicle, "月卡", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 1000000, 30);

        MainActivity3 home = homeOnCloudTab();
        CloudDiskFragment page = (CloudDiskFragment) home.mFragments.get(MainActivity3.POSITION_CLOUD);
        assertTrue(page.isVisible());
        TextView span = page.getView().findViewById(R.id.tv_cloud_hms);
        AccountJobsTest.await(() -> "10:02:00-10:03:00".equals(span.getText().toString()));
        File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File frontList = new File(movies, "videoList.ffcat"), rearList = new File(movies, "videoListhoulu.ffcat");
        AccountJobsTest.await(() -> frontList.exists() && rearList.exists());
        assertTrue(new String(Files.readAllBytes(frontList.toPath()), "UTF-8").contains("ffio:" + front));
        assertTrue(new String(Files.readAllBytes(rearList.toPath()), "UTF-8").contains("ffio:" + rear));
    }

    @Test
    public void eventStorageShowsTodaysFiguresAndOpensTheEventList() throws Exception {
        String vehicle = userWithDevice("13914000004", "860000000014004", 2);
        CloudRecorderServer.position(vehicle, today(8, 0), 22.54, 113.92, 0);
        CloudRecorderServer.position(vehicle, today(9, 0), 22.64, 113.92, 60);
        byte[] picture = new byte[]{1};
        CloudRecorderServer.event(vehicle, 1, "急刹车", today(8, 10), 22.55, 113.92, picture, null);
        CloudRecorderServer.event(vehicle, 2, "停车震动", today(8, 20), 22.56, 113.92, picture, null);
        CloudRecorderServer.event(vehicle, 2, "停车震动", today(8, 30), 22.57, 113.92, picture, null);
        CloudRecorderServer.buy(vehicle, "事件云存储", 1, System.currentTimeMillis() + 30 * DAY, 100000000, 0, 30);

        MainActivity3 home = homeOnCloudTab();
        CloudStorageFragment page = (CloudStorageFragment) home.mFragments.get(5);
        assertTrue(page.isVisible());
        TextView driving = page.getView().findViewById(R.id.tv_cloud_storage_xingcheyujing);
        TextView parking = page.getView().findViewById(R.id.tv_cloud_storage_tingchezhendong);
        TextView distance = page.getView().findViewById(R.id.tv_cloud_storage_zonglicheng);
        AccountJobsTest.await(() -> "1".equals(driving.getText().toString()) && "2".equals(parking.getText().toString())
                && distance.getText().toString().startsWith("11.1"));
        assertEquals(View.GONE, page.getView().findViewById(R.id.rl_cloud_storage_shengji).getVisibility());

        page.getView().findViewById(R.id.ll_cloud_storage_yichangtixing).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AbnormalRemindActivity.class.getName(), next.getComponent().getClassName());
    }
}
