/*
 * Shows the version dialog SimDialogVersionFragment in a bare FragmentActivity, given the same
 * argument keys its callers use, and checks that the update notes appear after their label. The
 * listener's two callbacks are empty because the test presses neither button.
 */
package com.prilalio.cartools.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prilalio.cartools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The fragments of package fragment, added to a host activity the way their callers add them. */
@RunWith(RobolectricTestRunner.class)
public class FragmentScreensTest {

    @Test
    public void versionDialogShowsTheNewVersion() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SimDialogVersionFragment dialog = new SimDialogVersionFragment(new SimDialogVersionFragment.FragmentListener() {
            @Override
            public void startLoadApk() {
            }

            @Override
            public void cancelLoadApk() {
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("dangqianVersion", "1.0.0");
        bundle.putString("new_version", "1.1.0");
        bundle.putString("version_update_content", "修复问题");
        // The arguments are set before show so the dialog already has them when it builds its
        // view; tag "007" is also the tag SnapshotJobsTest waits for when the live page offers an
        // update.
        dialog.setArguments(bundle);
        dialog.show(host.getSupportFragmentManager(), "007");
        // Idling runs the show transaction, so getView is no longer null on the next line.
        shadowOf(getMainLooper()).idle();
        TextView content = dialog.getView().findViewById(R.id.versionContentTv);
        assertEquals("更新说明：修复问题", content.getText().toString());
    }
}
