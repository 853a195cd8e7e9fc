/*
 * Drives the settings screen under Robolectric against the Dashcam device reached over a faked
 * Wi-Fi join. Each test first polls until the screen's fields show the values the device reports.
 * It then opens the clip-length row, taps the third entry of the list dialog, and waits until both
 * the device and the screen hold the new length. The two tests differ only in the
 * LianYongWifiRecord extra, which puts the screen on the numbered commands.
 */
package com.prilalio.wifirecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Dashcam;
import standin.DashcamPhone;

/** The dashcam's settings screen, over Config.cgi and over the numbered commands: it shows what the device holds and sets what is chosen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        // join resets the device's settings before faking the phone's Wi-Fi, so each test starts
        // from the same clip length and firmware version.
        DashcamPhone.join();
    }

    private static String text(SettingActivity activity, int id) {
        // Reads the field afresh on each call, so inside waitFor it sees the text as of the latest
        // poll.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the item at position in the list dialog the screen shows. */
    private static void choose(SettingActivity activity, int position) {
        // Runs pending main-looper work first, so the dialog opened by the click is in the
        // fragment manager before it is looked up under tag "2".
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("2");
        DashcamPhone.tap(dialog.getDialog().findViewById(R.id.rvDialog), position);
    }

    @Test
    public void configCgiSettingsShowTheDevicesValuesAndAChosenClipLengthIsSetOnIt() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The settings arrive asynchronously, so this polls for both the clip length and the
        // version; the resolution is then checked only once.
        DashcamPhone.waitFor(() -> "1分钟".equals(text(activity, R.id.tv_setting_luxiangshichang))
                && "V1.0.21".equals(text(activity, R.id.tv_setting_jiluyibanben)));
        assertEquals("1080P30FPS", text(activity, R.id.tv_setting_fenbianlv));

        activity.findViewById(R.id.ll_setting_luxiangshichang).performClick();
        choose(activity, 2);

        DashcamPhone.waitFor(() -> "3分钟".equals(text(activity, R.id.tv_setting_luxiangshichang)));
        // Over Config.cgi, position 2 gives 3分钟 on screen and 3MIN as the device's VideoClipTime.
        assertEquals("3MIN", Dashcam.setting("VideoClipTime"));
    }

    @Test
    public void numberedCommandSettingsShowTheDevicesValuesAndAChosenClipLengthIsSetOnIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("LianYongWifiRecord", 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        DashcamPhone.waitFor(() -> "1分钟".equals(text(activity, R.id.tv_setting_luxiangshichang))
                && "V1.0.21".equals(text(activity, R.id.tv_setting_jiluyibanben)));
        assertEquals("1080P30FPS", text(activity, R.id.tv_setting_fenbianlv));
        assertEquals("中", text(activity, R.id.tv_setting_pengzhuanglinmindu));
        assertTrue(((Switch) activity.findViewById(R.id.switch_setting_luxiangshiluyin)).isChecked());

        activity.findViewById(R.id.ll_setting_luxiangshichang).performClick();
        choose(activity, 2);

        // Over the numbered commands, the same position 2 ends with command 2003 holding 3 and the
        // screen showing 5分钟, not 3分钟.
        DashcamPhone.waitFor(() -> Dashcam.command(2003) == 3);
        DashcamPhone.waitFor(() -> "5分钟".equals(text(activity, R.id.tv_setting_luxiangshichang)));
    }
}
