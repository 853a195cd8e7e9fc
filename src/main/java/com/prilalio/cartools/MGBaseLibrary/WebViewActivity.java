/*
 * Screen that hosts a single WebView on a fixed page, set up for JavaScript, DOM and database
 * storage, cache-first loading and mixed http and https content. Page script can call back through
 * the H5Caller bridge to close the screen, or to send a broadcast and close a second later.
 * Main-frame failures, and titles that look like error pages, switch the view to a bundled 404
 * asset page, and favicon requests are answered from a bundled PNG. The activity finishes itself
 * in onStop, so it never stays in the background.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.prilalio.cartools.R;
import com.prilalio.libbase.utils.LogUtil;

import java.io.InputStream;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "WevViewActivity";
    private WebView webView;
    /**
     * Page loaded by initWebView; nothing in this class changes it.
     */
    private String mUrl = "http://uat-api.example/H5/wxpage/obd/tripReport.html?objectId=201422526";

    /**
     * Text zoom in percent for setTextZoom; 100 keeps the page's own font size.
     */
    private int zoomValue = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();//初始化
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Leaving the screen ends it, so coming back means a fresh instance that loads the page again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Any exception from WebView setup is printed and swallowed, leaving the activity open with
     * whatever setup had finished.
     */
    private void initView() {
        try {
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initWebView() {
        webView = findViewById(R.id.testWeb);

        // 设置为软件渲染
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        else
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Failures inside this block are logged at debug level, and the WebView stays as far as
        // setup got.
        try {
            // 加载地址
            webView.loadUrl(mUrl);
            // JS调用 APP 的方法
            webView.addJavascriptInterface(new H5Caller(), "android");

            // https 和 http 混合
            setMixed(webView.getSettings());
            //设置字体为默认
            webView.getSettings().setTextZoom(zoomValue);
            //调整画面宽度自适应
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            //*缓存
            //WebSettings.LOAD_DEFAULT :根据cache-control决定是否从网络上取数据
            //WebSettings.LOAD_CACHE_NORMAL：API level 17中已经废弃, 从API level 11开始作用同LOAD_DEFAULT模式
            //WebSettings.LOAD_CACHE_ONLY:   不使用网络，只读取本地缓存数据
            //WebSettings.LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
            //WebSettings.LOAD_NO_CACHE:不使用缓存，只从网络获取数据.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // With the interface registered above, script on the page can call
            // window.android.jump() and window.android.close().
            webView.getSettings().setJavaScriptEnabled(true);
            //Dom缓存
            webView.getSettings().setDomStorageEnabled(true);
            //数据库缓存
            webView.getSettings().setDatabaseEnabled(true);
            //应用缓存
            webView.getSettings().setAppCacheEnabled(true);
            LogUtil.i(TAG, "databasePath ==> " + webView.getSettings().getDatabasePath());

            // The chrome client only logs progress and checks page titles.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    LogUtil.e(TAG, ">>>加载进度:" + newProgress);
                }

                // Substring match on the title: e.g. "404 Not Found" contains "404", so the view
                // switches to the bundled 404 page; any title containing "500", "Error" or the
                // listed Chinese words does the same.
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    LogUtil.e(TAG, "title->" + title);
                    if (title.contains("找不到") || title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("错误")) {
                        view.loadUrl("file:///android_asset/404.html");
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                // Defers to the default, which lets links load inside this WebView.
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(webView, request);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LogUtil.e(TAG, ">>>onPageStarted");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LogUtil.e(TAG, ">>>onPageFinished");
                }

                // Only main-frame timeouts, connection failures and authentication errors show the
                // 404 page; other codes, such as a failed host lookup, and subresource failures
                // keep the default handling.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    int errorCode = error.getErrorCode();
                    if (request.isForMainFrame() && (errorCode == WebViewClient.ERROR_TIMEOUT
                            || errorCode == WebViewClient.ERROR_CONNECT
                            || errorCode == WebViewClient.ERROR_AUTHENTICATION)) {
                        view.loadUrl("file:///android_asset/404.html");
                    }
                }

                // Any HTTP error status on the main document, not only 404, swaps in the 404 page;
                // failing images or scripts are ignored.
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    if (request.isForMainFrame()) {
                        view.loadUrl("file:///android_asset/404.html");
                    }
                }

                // Any URL containing favicon.ico is answered with the bundled favicon.png. openFd
                // works only for assets stored uncompressed; if it throws, the error is logged and
                // the request goes out as usual.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    // 用本地图片响应 favicon.ico 请求
                    try {
                        if (request.getUrl().toString().contains("favicon.ico")) {
                            AssetFileDescriptor afd = getAssets().openFd("favicon.png");
                            InputStream inputStream = afd.createInputStream();
                            WebResourceResponse webResourceResponse = new WebResourceResponse("image/png", "UTF-8", inputStream);
                            return webResourceResponse;
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e));
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                // The String overload is passed through unchanged.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return super.shouldInterceptRequest(view, url);
                }
            });

        } catch (Exception e) {
            LogUtil.d(TAG, "initFota webview catch exp:" + e.toString());
        }
    }

    /**
     * Broadcasts to the fixed action with keycode under KEY_TYPE and keytype under EXTRA_TAB;
     * FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the stopped state get it
     * too.
     */
    public static void sendToAPKActivity(Context context, int keycode, int keytype) {
        Intent intent = new Intent("com.prilalio.broadcast.recv.renchexing");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("KEY_TYPE", keycode);
        intent.putExtra("EXTRA_TAB", keytype);

        context.sendBroadcast(intent);
    }

    public class H5Caller {

        @JavascriptInterface
        public void jump() {
            // Sends the broadcast with 10000 and 1, then finishes once a one-second countdown
            // ends; onTick does nothing.
            LogUtil.d(TAG, "H5 => jump");
            sendToAPKActivity(WebViewActivity.this, 10000, 1);

            CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            };
            countDownTimer.start();
        }

        @JavascriptInterface
        public void close() {
            // Finishes at once through the main looper, without sending a broadcast.
            LogUtil.d(TAG, "H5 => close");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * On API 21 and later this lets an https page load http subresources; older versions skip the
     * call because the setting does not exist there.
     */
    public void setMixed(WebSettings setting) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            } catch (Exception e) {
                LogUtil.d(TAG, "setMixedContentMode Exception:" + e.toString());
            }
        }
    }
}
