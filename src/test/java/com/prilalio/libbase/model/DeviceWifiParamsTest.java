/*
 * Writes the dashcam's Wi-Fi name and password through DeviceDataRepository and reads them back.
 * The SSID and CryptoKey entries of the returned map must carry the new values. Dashcam is reset
 * before and after, so these settings don't carry over into other tests.
 */
package com.prilalio.libbase.model;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.Dashcam;

/** The dashcam's Wi-Fi name and password set through Config.cgi, then read back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWifiParamsTest {

    @After
    public void resetTheDashcam() {
        Dashcam.reset();
    }

    @Test
    public void bothTheNameAndThePasswordAreSet() {
        Dashcam.reset();
        DeviceDataRepository repository = DeviceDataRepository.getInstance();
        // blockingFirst waits for the set request to finish, so the read that follows sees the new
        // values.
        repository.setWifiParams("192.168.1.1", "CARDV_HOME", "pass12345").blockingFirst();
        Map<String, String> wifi = repository.getWifiParams("192.168.1.1").blockingFirst();
        assertEquals("CARDV_HOME", wifi.get("SSID"));
        assertEquals("pass12345", wifi.get("CryptoKey"));
    }
}
