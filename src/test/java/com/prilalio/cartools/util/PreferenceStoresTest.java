/*
 * Writes keys through one SPUtils, QuickShPref or PreferenceUtil class and reads them through its
 * namesake in another package. Each pair must therefore share the same backing store and the same
 * key strings. Robolectric gives each test a fresh application and fresh preferences, which is why
 * the first reads see empty defaults.
 */
package com.prilalio.cartools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens of the app and of the recorder module read and write the same keys through twin
 * helpers; a value written by one must be read by the other.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoresTest {

    @Test
    public void cacheWrittenByLibbaseIsReadByTheRecorderModule() {
        // This read comes before any write, so the empty-string default for a missing key is part
        // of what is checked.
        assertEquals("", com.prilalio.wifiutils.SPUtils.getString("weiZhuCeList"));
        // Writes go in both directions, so the two stores must agree whichever side writes first.
        com.prilalio.libbase.utils.SPUtils.putString("weiZhuCeList", "[{\"uuid\":\"860000000000001\"}]");
        com.prilalio.wifiutils.SPUtils.putString("deviceWifiSSID", "CARDV-1234");
        assertEquals("[{\"uuid\":\"860000000000001\"}]", com.prilalio.wifiutils.SPUtils.getString("weiZhuCeList"));
        assertEquals("CARDV-1234", com.prilalio.libbase.utils.SPUtils.getString("deviceWifiSSID"));
    }

    @Test
    public void quickStoreSharesKeysAndReadsAnyValueAsText() {
        // A missing key gives "" for a string, and a missing boolean falls back to the default
        // passed in.
        assertEquals("", QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_disk"));
        assertTrue(QuickShPref.getBoolean("peccancy_first", true));
        com.prilalio.wifiutils.QuickShPref.putValueObject("KEY_SHOW_LIVE_STREAM_INFO", true);
        // putValueObject stores an int and a String here, and getString must still give them back
        // as text, so -1 reads back as "-1".
        QuickShPref.putValueObject("msgtype", -1);
        QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_disk", "1");
        assertTrue(QuickShPref.getBoolean("KEY_SHOW_LIVE_STREAM_INFO"));
        assertEquals("-1", com.prilalio.wifiutils.QuickShPref.getString("msgtype"));
        assertEquals("1", com.prilalio.wifiutils.QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_disk"));
        com.prilalio.wifiutils.QuickShPref.putValueObject("KEY_SHOW_LIVE_STREAM_INFO", false);
        // Reading with a default of true proves that the false was stored and the key is not
        // simply absent.
        assertFalse(QuickShPref.getBoolean("KEY_SHOW_LIVE_STREAM_INFO", true));
    }

    @Test
    public void upgradeDialogColoursSavedByTheSdkReachTheAppDialog() {
        com.prilalio.sdk.PreferenceUtil.commitString("phoneDialogBg", "#FF000000");
        assertEquals("#FF000000", PreferenceUtil.getString("phoneDialogBg", ""));
        // The uid is written as an int, yet the alias getter returns it as the string "42".
        PreferenceUtil.commitInt("peference_current_user_uid", 42);
        assertEquals("42", Constant.getJpushAlias());
    }
}
