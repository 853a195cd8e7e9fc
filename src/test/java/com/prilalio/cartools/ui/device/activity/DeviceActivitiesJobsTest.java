package com.prilalio.cartools.ui.device.activity;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static com.prilalio.cartools.activity.ScreenTestSupport.addCurrentVehicle;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static com.prilalio.cartools.activity.ScreenTestSupport.row;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** The device's own pages (parking monitor, snapshots, settings and control, remote playback), through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivitiesJobsTest {

    @After
    public void logout() {
        GlobalUserInfo.clear();
        DataRepository.getInstance().setCurrentVehicle(null);
    }

    static VehicleBean vehicle(String phone, String imei) throws Exception {
        logInThroughCloud(phone);
        VehicleBean vehicle = addCurrentVehicle(imei);
        vehicle.setVehicleNum("粤B12345");
        return vehicle;
    }

    /** Twelve alarms over two days: page 1 has ten under two day headers, page 2 adds two more to the second day. */
    @Test
    public void parkingAlarmsArePagedByDayDeletedAndOpened() throws Exception {
        VehicleBean vehicle = vehicle("13913000021", "860000000013021");
        for (int i = 0; i < 12; i++) {
            CloudServer.deviceEvent(vehicle.getObjectID(), 102, (i < 7 ? "2026-12-16 1" : "2026-12-15 1") + i % 7 + ":00:00", new byte[]{1});
        }
        ParkingMonitorActivity screen = start(ParkingMonitorActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> adapter.getData().size() == 12);
        assertEquals("2026年12月16日", ((TextView) row(list, 0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("16:00:00", ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("2026年12月15日", ((TextView) row(list, 8).findViewById(R.id.tv_date)).getText().toString());

        row(list, adapter.getItemCount() - 1);
        await(() -> adapter.getData().size() == 14);
        assertEquals("16:00:00", ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("10:00:00", ((TextView) row(list, 13).findViewById(R.id.tv_time)).getText().toString());

        row(list, 1).findViewById(R.id.item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        await(() -> adapter.getData().size() == 13);
        assertEquals("15:00:00", ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());
        ParkingMonitorActivity again = start(ParkingMonitorActivity.class);
        RecyclerView fresh = again.findViewById(R.id.recyclerView);
        await(() -> ((BaseQuickAdapter<?, ?>) fresh.getAdapter()).getData().size() == 12);
        assertEquals("2026年12月15日", ((TextView) row(fresh, 7).findViewById(R.id.tv_date)).getText().toString());

        row(fresh, 1).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        PhotoPreviewHaveMapActivity photo = start(PhotoPreviewHaveMapActivity.class, next);
        assertEquals("2026年12月16日  15:00", ((TextView) photo.findViewById(R.id.tv_date_time)).getText().toString());
        await(() -> ((TextView) photo.findViewById(R.id.tv_address)).getText().toString().startsWith("报警位置："));
        photo.findViewById(R.id.tv_what_todo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(photo.getSupportFragmentManager().findFragmentByTag("1"));
    }
}
