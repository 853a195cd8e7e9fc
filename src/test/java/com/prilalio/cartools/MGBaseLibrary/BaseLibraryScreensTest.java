/*
 * Builds the base library's screens through their normal lifecycle, as the app starts them.
 */
package com.prilalio.cartools.MGBaseLibrary;

import static org.junit.Assert.assertNotNull;

import android.webkit.WebView;

import com.prilalio.cartools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens of MGBaseLibrary, built as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryScreensTest {

    @Test
    public void webViewScreenHoldsItsWebView() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Passing means the activity's layout was inflated and contains the web view.
        assertNotNull((WebView) activity.findViewById(R.id.testWeb));
    }
}
