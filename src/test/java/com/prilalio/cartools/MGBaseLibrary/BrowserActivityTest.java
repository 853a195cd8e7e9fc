/*
 * Drives the main browser through Robolectric shadows of its AdvancedWebView and WebViewClient.
 * The tests cover in-page links and their Referer header, back through the web history, the
 * JavaScript bridge to the scanner, and Weibo sharing. They also cover a share attempt with no
 * network.
 */
package com.prilalio.cartools.MGBaseLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebViewClient;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.wbapi.WBShareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import im.delight.android.webview.AdvancedWebView;

/** The app's browser: the pages it loads, links, back through its page stack, the scanner bridge, sharing. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * A is the first page and B is a link followed from it.
     */
    private static final String A = "http://h5.example/service/list.html", B = "http://h5.example/service/detail.html?id=3";
    /** The screen that opens the page, as the app's screens do. */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private BrowserActivity screen;
    private AdvancedWebView web;
    private WebViewClient engine;

    /**
     * Creates, starts and resumes the screen from the given intent, then picks out its web view
     * and the client that receives page events.
     */
    private void open(Intent started) {
        screen = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        web = screen.findViewById(R.id.webview);
        engine = shadowOf(web).getWebViewClient();
    }

    /**
     * The login and current vehicle are shared singletons, so each test resets them and none leaks
     * into the next.
     */
    @After
    public void logOut() {
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    /** The engine starting a page the screen asked for, as a page load well apart from the last. */
    private void pageStarts(String url) throws InterruptedException {
        // Waiting longer than REDIRECT_JUDGE_TIME makes the screen treat this start as a new page
        // rather than a redirect.
        Thread.sleep(BrowserActivity.REDIRECT_JUDGE_TIME + 100);
        engine.onPageStarted(web, url, null);
        // The shadow keeps no history by itself, so the page is added for back navigation to find.
        shadowOf(web).pushEntryToHistory(url);
    }

    @Test
    public void linksOpenInThePageAndBackReturnsThroughThem() throws Exception {
        BrowserActivity.start(host, A);
        open(shadowOf(host).getNextStartedActivity());
        assertEquals(A, shadowOf(web).getLastLoadedUrl());
        pageStarts(A);

        // True means the screen loads the link itself in the same web view.
        assertTrue(engine.shouldOverrideUrlLoading(web, B));
        assertEquals(B, shadowOf(web).getLastLoadedUrl());
        // The Referer sent is the current page's scheme and host, without its path.
        assertEquals("http://h5.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        pageStarts(B);

        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // With B on top of the history, back goes back once in the web view instead of closing.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // This start comes right after the back step, standing for the web view returning to A.
        engine.onPageStarted(web, A, null);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePageOpensTheScanner() throws Exception {
        BrowserActivity.start(host, A);
        open(shadowOf(host).getNextStartedActivity());
        ((BrowserActivity.JavaScriptinterface) shadowOf(web).getJavascriptInterface("android")).jump();
        assertEquals(ZxingScanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTripReportIsSharedToWeiboWithItsAddress() throws Exception {
        String trip = "http://h5.example/report/trip.html?objectid=7";
        // The third argument marks the page as a trip report, which picks the xingcheng share
        // title checked below.
        BrowserActivity.start(host, trip, "xingcheng");
        open(shadowOf(host).getNextStartedActivity());
        pageStarts(trip);
        // Share target 4 leads to WBShareActivity here, carrying the page address and title.
        screen.onShareClick(4, 0);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(trip, share.getStringExtra("url"));
        assertEquals(screen.getString(R.string.app_share_title_xingcheng), share.getStringExtra("title"));
    }

    @Test
    public void aMonthlyReportSharedWithoutNetworkLetsGoOfTheScreen() throws Exception {
        ScreenTestSupport.logInThroughCloud("13915150061");
        // A logged-in user with a current vehicle is needed so the monthly report share goes past
        // its early checks.
        DataRepository.getInstance().setCurrentVehicle(ScreenTestSupport.vehicle());
        String report = "https://h5.carportal.example/report/ubi_four_month.html?objectid=7&fromapp=1&serviceID=2&sourceType=1";
        BrowserActivity.start(host, report);
        open(shadowOf(host).getNextStartedActivity());
        pageStarts(report);
        // Removing the active network makes the share fail at its connectivity check.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.onShareClick(1, 0);
        // Either no loading dialog was made or it was dismissed, so nothing keeps the screen
        // blocked.
        assertFalse(BaseLoadingDialog.loadDialog != null && BaseLoadingDialog.loadDialog.isShowing());
    }
}
