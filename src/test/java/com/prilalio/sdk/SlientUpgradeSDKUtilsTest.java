/*
 * Runs the silent upgrade check of SlientUpgradeSDKUtils against UpgradeServer. The tests wait for
 * the package to be downloaded and offered through an xy.android.silent.install broadcast. The
 * download runs off the main thread, so each polling pass sleeps, drains the main looper and
 * rescans the application's sent broadcasts. The downloads folder under the package name is
 * deleted after each test, so every test starts with no package on disk.
 */
package com.prilalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import standin.UpgradeServer;

/** The silent upgrade: the newer package is fetched without a dialog and handed to the device's installer. */
@RunWith(RobolectricTestRunner.class)
public class SlientUpgradeSDKUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void deleteDownloads() {
        FileUtles.deleteFolderFile("//sdcard//" + app.getPackageName(), true);
    }

    @Test
    public void theCheckedPackageGoesToTheDevicesSilentInstaller() throws Exception {
        SlientUpgradeSDKUtils.getInstance().checkApkUpgrade(app, "YOUR_APP_KEY", "device-2", false, SlientUpgradeSDKUtils.SZZX, null);
        Intent install = null;
        // Up to 500 passes of 20 ms, about ten seconds. If no broadcast arrives, install stays
        // null and the first assertion fails with a NullPointerException.
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent intent : sent) if ("xy.android.silent.install".equals(intent.getAction())) install = intent;
        }
        assertEquals(app.getPackageName(), install.getStringExtra("ins_apk_pkgname"));
        assertEquals(1, install.getIntExtra("force_apk_state", 0));
        // The path handed to the installer must point to a file whose MD5 equals the server's
        // package, so the whole download reached disk.
        assertEquals(UpgradeServer.MD5, SDKVersionOperateUtil.getFileMD5(new File(install.getStringExtra("ins_apk_pathname"))));
    }

    @Test
    public void aLaterSilentCheckStillRunsAfterTheDownloadedPackageWasUsed() throws Exception {
        // The first check downloads the package, the second finds it downloaded, the third must run again.
        for (int check = 1; check <= 3; check++) {
            SlientUpgradeSDKUtils.getInstance().checkApkUpgrade(app, "YOUR_APP_KEY", "device-2", false, SlientUpgradeSDKUtils.SZZX, null);
            // Broadcasts pile up across checks, so after check n exactly n install broadcasts are
            // expected. installs is recounted from zero on each pass so no broadcast is counted
            // twice.
            int installs = 0;
            for (int i = 0; i < 500 && installs < check; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                installs = 0;
                for (Intent intent : shadowOf(app).getBroadcastIntents()) if ("xy.android.silent.install".equals(intent.getAction())) installs++;
            }
            // A count below check means that round ended without offering the package again.
            assertEquals(check, installs);
        }
    }
}
