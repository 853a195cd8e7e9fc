package com.prilalio.cartools.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.addCurrentVehicle;
import static com.prilalio.cartools.activity.ScreenTestSupport.applyFor;
import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static com.prilalio.cartools.activity.ScreenTestSupport.row;
import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static com.prilalio.cartools.activity.ScreenTestSupport.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.activity.contract.ContractActivity;
import com.prilalio.cartools.activity.feedback.DeviceMsgActivity;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.widget.EditTextView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

import java.util.ArrayList;

/** Vehicle, device, fence and Wi-Fi screens, with the current vehicle the home page selects. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDeviceScreensTest {

    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
        DataRepository.getInstance().setCurrentVehicle(null);
    }

    @Before
    public void loginWithAVehicle() throws Exception {
        login();
        DataRepository.getInstance().setCurrentVehicle(vehicle());
    }

    @Test
    public void myCars() {
        MyCarActivity screen = start(MyCarActivity.class);
        assertTrue(screen.findViewById(R.id.rv_carlist) instanceof RecyclerView);
    }

    @Test
    public void carInfoOfTheTappedVehicle() {
        ArrayList<VehicleBean> list = new ArrayList<>();
        list.add(vehicle());
        Intent intent = intent(CarInfoActivity.class).putParcelableArrayListExtra("data", list).putExtra("position1", 0);
        CarInfoActivity screen = start(CarInfoActivity.class, intent);
        assertTrue(screen.findViewById(R.id.tv_imei) != null);
    }

    @Test
    public void deviceCardShowsTheImei() {
        Intent intent = intent(DeviceMsgActivity.class).putExtra("IMEI", "860000000000001").putExtra("VEHICLENUM", "粤B12345");
        DeviceMsgActivity screen = start(DeviceMsgActivity.class, intent);
        assertTrue(screen.findViewById(R.id.iv_device_msg_qrcode) != null);
    }

    @Test
    public void deviceBindOfAScannedCode() {
        DeviceBindActivity screen = start(DeviceBindActivity.class,
                intent(DeviceBindActivity.class).putExtra("qrcode", "860000000000001"));
        assertTrue(screen.findViewById(R.id.et_vehshell) instanceof EditTextView);
    }

    @Test
    public void verifyImei() {
        VerifyImeiActivity screen = start(VerifyImeiActivity.class);
        assertTrue(screen.findViewById(R.id.etImei) instanceof EditTextView);
    }

    @Test
    public void bindRequestToTheAdmin() {
        Bundle bundle = new Bundle();
        bundle.putString("objectname", "设备");
        bundle.putInt("objectid", 7);
        bundle.putString("name", "13900139000");
        BindActivity screen = start(BindActivity.class, intent(BindActivity.class).putExtras(bundle));
        assertTrue(screen.findViewById(R.id.cvSendApply) != null);
    }

    @Test
    public void recorderType() {
        RecorderTypeActivity screen = start(RecorderTypeActivity.class);
        assertTrue(screen.findViewById(R.id.ll_recordertype_wifi) != null);
    }

    @Test
    public void deviceWifiGuide() {
        DeviceWIFIConnectActivity screen = start(DeviceWIFIConnectActivity.class);
        assertTrue(screen.findViewById(R.id.viewpager) instanceof ViewPager);
    }

    @Test
    public void wifiSettingGuide() {
        WiFiSettingGuideActivity screen = start(WiFiSettingGuideActivity.class);
        assertTrue(screen.findViewById(R.id.viewpager) instanceof ViewPager);
    }

    @Test
    public void connectDeviceWifi() {
        Intent intent = intent(ConnectDeviceWifiActivity.class).putExtra("VEHICLE", vehicle()).putExtra("isdevice_album_lock", 0);
        ConnectDeviceWifiActivity screen = start(ConnectDeviceWifiActivity.class, intent);
        assertTrue(screen.findViewById(R.id.rv_wifi_list) instanceof RecyclerView);
    }

    @Test
    public void videoPlayback() {
        Intent intent = intent(VideoPlayBackActivity.class).putExtra("VEHICLE", vehicle()).putExtra("isdevice_album_lock", 0);
        VideoPlayBackActivity screen = start(VideoPlayBackActivity.class, intent);
        assertTrue(screen.findViewById(R.id.recyclerView) instanceof RecyclerView);
    }

    @Test
    public void wifiLive() {
        Intent intent = intent(WiFiLiveActivity.class).putExtra("VEHICLE", vehicle())
                .putExtra("cameraSize", 1).putExtra("cameraInfo", "0");
        WiFiLiveActivity screen = start(WiFiLiveActivity.class, intent);
        assertTrue(screen.findViewById(R.id.video_view) != null);
    }

    @Test
    public void taoCan() {
        TaoCanActivity screen = start(TaoCanActivity.class);
        assertTrue(screen.findViewById(R.id.rv_taocan_taocan) instanceof RecyclerView);
    }

    @Test
    public void fences() {
        Intent intent = intent(FenceActivity.class).putExtra("lat", "22.54").putExtra("lon", "113.92")
                .putExtra("address", "深圳").putExtra("holdId", "1");
        FenceActivity screen = start(FenceActivity.class, intent);
        assertTrue(screen.findViewById(R.id.rv_fence_list) instanceof RecyclerView);
    }

    @Test
    public void addFence() {
        Intent intent = intent(AddFenceActivity.class).putExtra("lat", "22.54").putExtra("lon", "113.92")
                .putExtra("address", "深圳").putExtra("holdId", "1");
        AddFenceActivity screen = start(AddFenceActivity.class, intent);
        assertTrue(screen.findViewById(R.id.tmv_addfence_mapview) instanceof TextureMapView);
    }

    @Test
    public void updateFence() {
        Intent intent = intent(UpdateFenceActivity.class).putExtra("lat", "22.54").putExtra("lon", "113.92")
                .putExtra("banjing", "500").putExtra("alarmType", "0").putExtra("fenceName", "公司")
                .putExtra("address", "深圳").putExtra("holdId", 1).putExtra("fenceId", 3);
        UpdateFenceActivity screen = start(UpdateFenceActivity.class, intent);
        assertTrue(screen.findViewById(R.id.tmv_updatefence_mapview) instanceof TextureMapView);
    }

    @Test
    public void searchFence() {
        SearchFenceActivity screen = start(SearchFenceActivity.class);
        assertTrue(screen.findViewById(R.id.rv_search_list) instanceof RecyclerView);
    }

    @Test
    public void carPark() {
        CarParkActivity screen = start(CarParkActivity.class);
        assertTrue(screen.findViewById(R.id.map) instanceof MapView);
    }

    @Test
    public void forCarPositioning() {
        Intent intent = intent(ForCarPositioningActivity.class).putExtra("lat", 22.54).putExtra("lon", 113.92)
                .putExtra("address", "深圳").putExtra("name", "粤B12345");
        ForCarPositioningActivity screen = start(ForCarPositioningActivity.class, intent);
        assertTrue(screen.findViewById(R.id.mv_positioning) instanceof TextureMapView);
    }

    @Test
    public void abnormalRemind() {
        AbnormalRemindActivity screen = start(AbnormalRemindActivity.class);
        assertTrue(screen.findViewById(R.id.rv_cloud_storage_shijian) instanceof RecyclerView);
    }

    @Test
    public void memberManagerApprovesAnApplicationRefreshesAndUnbindsTheMember() throws Exception {
        logInThroughCloud("13916000001");
        VehicleBean vehicle = addCurrentVehicle("860000000016001");
        logInThroughCloud("13916000002");
        applyFor(vehicle.getObjectID());
        logInThroughCloud("13916000001");
        DataRepository.getInstance().setCurrentVehicle(vehicle);

        MemberManagerActivity screen = start(MemberManagerActivity.class);
        RecyclerView members = screen.findViewById(R.id.rvMemberlist);
        RecyclerView applications = screen.findViewById(R.id.rvApplyList);
        AccountJobsTest.await(() -> members.getAdapter().getItemCount() == 1 && applications.getAdapter().getItemCount() == 2);
        View application = row(applications, 1);
        assertEquals("139****0002", ((TextView) application.findViewById(R.id.tvName)).getText().toString());
        application.findViewById(R.id.tvBind).performClick();
        AccountJobsTest.await(() -> CloudServer.applicationsOf(vehicle.getObjectID()).get(0).optInt("state") == 1);

        screen.onRefresh();
        AccountJobsTest.await(() -> members.getAdapter().getItemCount() == 2);
        row(members, 1).findViewById(R.id.tvBind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.llSure).performClick();
        AccountJobsTest.await(() -> members.getAdapter().getItemCount() == 1);
        pullToRefresh(screen);
        assertEquals(1, members.getAdapter().getItemCount());
    }

    /** A pull on the member page, until its spinner stops. */
    static void pullToRefresh(MemberManagerActivity screen) throws Exception {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        screen.onRefresh();
        AccountJobsTest.await(() -> !swipe.isRefreshing());
    }

    @Test
    public void invitePhoneSendsTheTypedNumbersAndRefusesAnInvalidOne() throws Exception {
        logInThroughCloud("13916000003");
        VehicleBean vehicle = addCurrentVehicle("860000000016003");
        InvitePhoneActivity screen = start(InvitePhoneActivity.class);
        EditText phone = screen.findViewById(R.id.etPhone);
        RecyclerView list = screen.findViewById(R.id.rvPhoneList);
        phone.setText("23800138000");
        assertEquals(0, list.getAdapter().getItemCount());
        screen.findViewById(R.id.cvInvite).performClick();

        phone.setText("13800138000");
        assertEquals(1, list.getAdapter().getItemCount());
        Thread.sleep(600); // the screen drops a tap within 507 ms of another
        screen.findViewById(R.id.cvInvite).performClick();
        AccountJobsTest.await(() -> !CloudServer.applicationsOf(vehicle.getObjectID()).isEmpty());
        assertEquals(1, CloudServer.applicationsOf(vehicle.getObjectID()).size());
        assertEquals("13800138000", CloudServer.applicationsOf(vehicle.getObjectID()).get(0).getString("userName"));
    }

    @Test
    public void aPickedContactJoinsTheTypedNumbers() {
        InvitePhoneActivity screen = start(InvitePhoneActivity.class);
        ((android.widget.EditText) screen.findViewById(R.id.etPhone)).setText("13800138000");
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.ivPhoneList).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContractActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, 1, new Intent().putExtra("phone", "13900139000"));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rvPhoneList)).getAdapter().getItemCount());
    }

    @Test
    public void inviteQrcodeMakesACodeAndRenewsItsValidity() throws Exception {
        logInThroughCloud("13916000004");
        VehicleBean vehicle = addCurrentVehicle("860000000016004");
        InviteQrcodeActivity screen = start(InviteQrcodeActivity.class);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh);
        AccountJobsTest.await(() -> !refresh.isRefreshing());
        long expires = CloudServer.inviteExpires(vehicle.getObjectID());
        assertTrue(expires > System.currentTimeMillis());

        Thread.sleep(5);
        screen.findViewById(R.id.tvUpdate).performClick();
        AccountJobsTest.await(() -> CloudServer.inviteExpires(vehicle.getObjectID()) > expires);
    }
}
