/*
 * Walks the phone-app upgrade flow. CheckVersionUtil asks UpgradeServer for a newer version and
 * starts WindowVersionFlowActivity, whose dialog fragment shows the version and offers update or
 * later. Update downloads the package, checks it against the announced MD5 and opens the installer
 * through a content URI. A mismatching MD5 closes the screen without the installer, and later
 * reports the declined upgrade. The work runs on background threads, so await keeps draining the
 * main looper until an answer appears, and downloads are deleted after each test.
 */
package com.prilalio.sdk.sdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prilalio.sdk.CheckVersionUtil;
import com.prilalio.sdk.FileUtles;
import com.prilalio.sdk.R;
import com.prilalio.sdk.SDKVersionOperateUtil;
import com.prilalio.sdk.VersionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.Supplier;

import standin.UpgradeServer;

/** The upgrade check against the upgrade server, its dialog, the download with its MD5 check. */
@RunWith(RobolectricTestRunner.class)
public class WindowVersionFlowActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void deleteDownloads() {
        FileUtles.deleteFolderFile("//sdcard//" + app.getPackageName(), true);
    }

    /**
     * Polls up to 1500 times, about 30 seconds. Each pass drains the main looper first so posted
     * callbacks run, then reads the supplier. Null means not yet, which is why callers turn a
     * boolean condition into true or null.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("no answer");
    }

    /** The check as RecorderWIFIActivity makes it, and the dialog screen it starts. */
    private WindowVersionFlowActivity checkAndShow() throws InterruptedException {
        CheckVersionUtil.getInstance().checkPhoneAppVersion(app, "YOUR_APP_KEY", "#FFFFFF", "#000000", "#000000",
                "#000000", "#000000", "device-1", false, null);
        // The check starts the dialog screen from the application context, so its intent is taken
        // from the application's started activities.
        Intent shown = await(() -> shadowOf(app).getNextStartedActivity());
        return Robolectric.buildActivity(WindowVersionFlowActivity.class, shown).setup().get();
    }

    private static TextView view(WindowVersionFlowActivity screen, int id) {
        // The dialog lives in the fragment tagged 007, and its views are looked up in that
        // fragment's Dialog, not in the activity's layout.
        return ((SimDialogVersionFragment) screen.getFragmentManager().findFragmentByTag("007")).getDialog().findViewById(id);
    }

    @Test
    public void updateDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        WindowVersionFlowActivity screen = checkAndShow();
        assertEquals("版本：V" + UpgradeServer.VERSION_NAME, view(screen, R.id.appVersionTv).getText().toString());
        view(screen, R.id.buttonUpdate).performClick();

        // The installer intent is started by the screen once the download and its check are done,
        // so the test waits on the screen's started activities.
        Intent install = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer reads the package through the app's FileProvider, as Android 7 on refuses file addresses.
        assertEquals("content", install.getData().getScheme());
        File read = File.createTempFile("package", ".apk");
        // Reading the content URI through the content resolver and hashing the copy shows that the
        // provider serves the downloaded file intact.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            Files.copy(in, read.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertEquals(UpgradeServer.MD5, SDKVersionOperateUtil.getFileMD5(read));
        // The download report reaches the server asynchronously, so the test waits until it has
        // been recorded.
        await(() -> UpgradeServer.reports.contains("download YOUR_APP_KEY 2 0") ? true : null);
    }

    @Test
    public void aPackageWhoseMd5DoesNotMatchIsNotInstalled() throws Exception {
        WindowVersionFlowActivity screen = checkAndShow();
        VersionInfo.ResultBean release = ((VersionInfo) screen.getIntent().getSerializableExtra("versionInfo")).getResult();
        // The dialog hands on the release the screen was started with; its announced MD5 is another.
        release.setMd5("00000000000000000000000000000000");
        // The changed release goes straight to startLoadApk, so the download is checked against
        // this MD5 rather than the server's.
        screen.startLoadApk(release);

        // On the mismatch the screen finishes, and with no activity started, no installer opens.
        await(() -> screen.isFinishing() ? true : null);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void laterReportsTheUpgradeNotDoneAndCloses() throws Exception {
        WindowVersionFlowActivity screen = checkAndShow();
        view(screen, R.id.buttonNext).performClick();
        // Later finishes the screen at once, while its report reaches the server afterwards, hence
        // the wait below.
        assertTrue(screen.isFinishing());
        await(() -> UpgradeServer.reports.contains("upgrade YOUR_APP_KEY 2 1") ? true : null);
        // Declining must leave no package file in the downloads folder.
        assertFalse(new File("//sdcard//" + app.getPackageName() + "/prilalio.apk").exists());
    }

    @Test
    public void turningThePhoneKeepsOneDialog() throws Exception {
        CheckVersionUtil.getInstance().checkPhoneAppVersion(app, "YOUR_APP_KEY", "#FFFFFF", "#000000", "#000000",
                "#000000", "#000000", "device-1", false, null);
        Intent shown = await(() -> shadowOf(app).getNextStartedActivity());
        // recreate destroys and rebuilds the screen as turning the phone does. Afterwards exactly
        // one fragment must exist and still show the version, so the dialog is neither lost nor
        // added twice.
        WindowVersionFlowActivity screen = Robolectric.buildActivity(WindowVersionFlowActivity.class, shown).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getFragmentManager().getFragments().size());
        assertEquals("版本：V" + UpgradeServer.VERSION_NAME, view(screen, R.id.appVersionTv).getText().toString());
    }
}
