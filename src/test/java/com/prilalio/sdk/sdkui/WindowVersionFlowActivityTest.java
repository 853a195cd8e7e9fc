package com.prilalio.sdk.sdkui;

import static org.junit.Assert.assertEquals;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.prilalio.sdk.R;
import com.prilalio.sdk.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The upgrade dialog as CheckVersionUtil starts it, with the server's version answer. */
@RunWith(RobolectricTestRunner.class)
public class WindowVersionFlowActivityTest {

    @Test
    public void showsTheOfferedVersion() {
        VersionInfo.ResultBean result = new VersionInfo.ResultBean();
        result.setVersion_name("2.1.0");
        result.setSize("1048576");
        VersionInfo info = new VersionInfo();
        info.setResult(result);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WindowVersionFlowActivity.class)
                .putExtra("versionInfo", info);
        WindowVersionFlowActivity activity = Robolectric.buildActivity(WindowVersionFlowActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("007");
        assertEquals("版本：V2.1.0", ((TextView) dialog.getDialog().findViewById(R.id.appVersionTv)).getText().toString());
    }
}
