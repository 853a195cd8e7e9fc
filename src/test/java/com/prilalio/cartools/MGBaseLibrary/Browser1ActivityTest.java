/*
 * Drives the second browser through Robolectric's WebView shadow. Pages are started by calling the
 * shadow's WebViewClient directly. The refresh button must reload the last started address. A
 * phone link must not replace the page, and back must close the screen.
 */
package com.prilalio.cartools.MGBaseLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebViewClient;

import com.prilalio.cartools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import im.delight.android.webview.AdvancedWebView;

/** The second browser: a page the server redirects is refreshed at its new address, and back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class Browser1ActivityTest {

    @Test
    public void aRedirectedPageIsRefreshedWhereItLandedAndBackCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Browser1Activity.start(host, "http://h5.example/pay/order.html");
        // The screen is built from the intent start() sent, so the URL arrives exactly as the app
        // passes it.
        Browser1Activity screen = Robolectric.buildActivity(Browser1Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AdvancedWebView web = screen.findViewById(R.id.webview);
        WebViewClient engine = shadowOf(web).getWebViewClient();
        assertEquals("http://h5.example/pay/order.html", shadowOf(web).getLastLoadedUrl());

        engine.onPageStarted(web, "http://h5.example/pay/order.html", null);
        // Two page starts in a row stand for a server redirect from the order page to the result
        // page.
        engine.onPageStarted(web, "http://h5.example/pay/result.html", null);
        // The title bar's right button reloads the page, here at the address the redirect reached.
        screen.findViewById(R.id.iv_title_bar_right).performClick();
        assertEquals("http://h5.example/pay/result.html", shadowOf(web).getLastLoadedUrl());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPhoneLinkLeavesThePageOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Browser1Activity.start(host, "http://h5.example/pay/order.html");
        Browser1Activity screen = Robolectric.buildActivity(Browser1Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AdvancedWebView web = screen.findViewById(R.id.webview);

        // The returned flag is not checked; the test only asserts that the page and screen are
        // left as they were.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567");
        assertEquals("http://h5.example/pay/order.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(screen.isFinishing());
    }
}
