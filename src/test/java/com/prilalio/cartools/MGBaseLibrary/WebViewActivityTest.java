/*
 * Drives WebViewActivity under Robolectric and checks its WebViewClient and JavaScript bridge
 * through the shadow of the WebView that R.id.testWeb finds. Each test gets a freshly set-up
 * activity from open(). Instead of loading anything, the tests hand hand-built WebResourceRequest
 * objects straight to the client's callbacks.
 */
package com.prilalio.cartools.MGBaseLibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.prilalio.cartools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** The trip report page: its load, the app's own error page and icon, and the page's close call. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Recreated by open() before every test, so no test sees another's page or finish state.
     */
    private WebViewActivity screen;
    private WebView web;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        web = screen.findViewById(R.id.testWeb);
    }

    /**
     * Defaults to a subresource request because isForMainFrame is false; the error test relies on
     * this to show that a failing script leaves the page alone.
     */
    private static WebResourceRequest request(String url) {
        return request(url, false);
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Fills every getter the client can query: method GET, no headers, no redirect and no
        // gesture.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void aPageThatFailsGivesWayToTheAppsErrorPage() {
        assertEquals("http://uat-api.example/H5/wxpage/obd/tripReport.html?objectId=201422526", shadowOf(web).getLastLoadedUrl());
        String page = shadowOf(web).getLastLoadedUrl();
        // A failing script of the page leaves the page; the page itself failing brings the error page.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request("http://uat-api.example/H5/x.js"), null);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The response is null, so the client decides from the request alone; isForMainFrame being
        // true is what switches to the asset error page.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request(page, true), null);
        assertEquals("file:///android_asset/404.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePagesIconComesFromTheApp() throws Exception {
        WebResourceResponse icon = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("http://uat-api.example/favicon.ico"));
        assertEquals("image/png", icon.getMimeType());
        byte[] head = new byte[4];
        // The read must return 4, so a body shorter than four bytes fails before its bytes are
        // compared.
        assertEquals(4, icon.getData().read(head));
        // These are the first four bytes of the PNG signature, 0x89 then ASCII P, N, G, so the
        // body is a real PNG and not only labelled image/png.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void thePageClosesTheScreen() {
        ((WebViewActivity.H5Caller) shadowOf(web).getJavascriptInterface("android")).close();
        // Runs any work that close() posted to the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
