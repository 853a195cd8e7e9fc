package com.prilalio.cartools.activity;

import android.app.Activity;
import android.content.Intent;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.util.PreferenceUtil;

import org.robolectric.Robolectric;

/** Builds screens as the app starts them, for a logged-in user when they need one. */
public final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    public static void login() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserid(42);
        user.setUsername("13800138000");
        user.setObjectid("7");
        UserInfo.getDao().createIfNotExists(user);
        PreferenceUtil.commitInt("peference_current_user_uid", 42);
        GlobalUserInfo.getUserinfo(true);
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, intent(screen));
    }

    /** A 4G recorder bound to vehicle 7, as the vehicle list hands it on. */
    public static VehicleBean vehicle() {
        VehicleBean vehicle = new VehicleBean();
        vehicle.setObjectID("7");
        vehicle.setVehicleNum("粤B12345");
        vehicle.setDeviceIMEI("860000000000001");
        vehicle.setHotspotName("LGW754_");
        vehicle.setHotspotPass("12345678");
        vehicle.setWifiHotPotLocalIP("127.0.0.1");
        return vehicle;
    }

    /**
     * Butterknife's click debouncing takes taps again after a post on the main looper, which is
     * dropped when a test ends before idling it: taps start enabled, as on a fresh start.
     */
    public static void enableTaps() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
