package com.prilalio.cartools.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static com.prilalio.cartools.activity.ScreenTestSupport.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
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
    public void memberManager() {
        MemberManagerActivity screen = start(MemberManagerActivity.class);
        assertTrue(screen.findViewById(R.id.viewpager) instanceof ViewPager);
    }

    @Test
    public void invitePhone() {
        InvitePhoneActivity screen = start(InvitePhoneActivity.class);
        assertTrue(screen.findViewById(R.id.etPhone) != null);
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
    public void inviteQrcode() {
        InviteQrcodeActivity screen = start(InviteQrcodeActivity.class);
        assertTrue(screen.findViewById(R.id.ivQrcode) != null);
    }
}
