/*
 * Hosts an AdvancedWebView for the URL carried in an IntentBrowseBean, which start() puts in the
 * launch intent and initParams reads back. initView configures the WebSettings, setListener
 * installs the clients and the JavaScript bridge, and doBusiness loads the first URL and styles
 * the progress bar. Payment-scheme links are handed to the system, and other links with a host are
 * reloaded with a Referer header. Instead of WebView history, the activity keeps its own stack of
 * visited URLs in onPageStarted, where pages started less than REDIRECT_JUDGE_TIME ms apart count
 * as redirects. webCanGoBack, used by the back key and the title bar's left button, navigates with
 * that stack. Progress callbacks drive the progress bar and stop the refresh spin at 100.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.IntentBrowseBean;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.util.GlobalLog;

import im.delight.android.webview.AdvancedWebView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class Browser1Activity extends BaseActivity implements AdvancedWebView.Listener, BrowserInterface {

    /**
     * Int extra; absent or 0 keeps the WebView's default text zoom.
     */
    public static final String KEY_TEXTZOOM = "textZoom";

    /**
     * 用于传递网页设置参数
     */
    public static final String KEY_SETTING = "setting";

    /**
     * 判定为跳转的时间阈值
     */
    public static final int REDIRECT_JUDGE_TIME =500;

    private WebView mWebView;
    /**
     * Visited URLs, each stored at most once because onPageStarted pushes only URLs it does not
     * already hold.
     */
    private Stack<String> urls;
    private IntentBrowseBean bean;
    private RotateAnimation animation;
    private BaseProgressBar baseProgressBar;

    /**
     * 记录上次页面跳转的时间
     */
    private long requestTime=0;
    /**
     * Stays false until onPageStarted detects a quick succession of page starts, and while it is
     * false webCanGoBack does nothing and returns false.
     */
    private boolean isRedirect=false;//是否重定向
    private boolean isJs=false;//是否有JS

    public static void start(Context context, String setting) {
        Intent intent = new Intent(context, Browser1Activity.class);
        // Sent as a Parcelable, since initParams reads it with getParcelable.
        intent.putExtra(KEY_SETTING,new IntentBrowseBean(setting));
        context.startActivity(intent);
    }

    public static void start(Context context, String setting, int textZoom) {
        Intent intent = new Intent(context, Browser1Activity.class);
        intent.putExtra(KEY_SETTING,new IntentBrowseBean(setting));
        intent.putExtra(KEY_TEXTZOOM, textZoom);
        context.startActivity(intent);
    }
    @Override
    public int bindLayout() {
        return R.layout.activity_basebrowser;
    }

    @Override
    public void initParams(Bundle parms) {
        // Null when the extra is missing, and doBusiness then shows a toast and closes.
        bean =parms.getParcelable(KEY_SETTING);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {


        initTitleBar("", R.drawable.ic_nav_back, "", 0, null, R.drawable.refresh);
        urls=new Stack<>();
        // setListener casts this back to AdvancedWebView, so the layout view must be one.
        mWebView = (AdvancedWebView) findViewById(R.id.webview);
        mWebView.setInitialScale(100);// 默认缩放比例
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);// 支持javascript 网页脚本
        setting.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过js打开新窗口
        setting.setBuiltInZoomControls(true);// 显示放大缩小按钮
        setting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        setting.setLoadWithOverviewMode(true);
        setting.setGeolocationEnabled(true);
        setting.setDomStorageEnabled(true);
        // Only a non-zero extra overrides the zoom.
        if (getIntent().getIntExtra(KEY_TEXTZOOM, 0) != 0) {
            setting.setTextZoom(getIntent().getIntExtra(KEY_TEXTZOOM, 0));// 改变dom里面字体大小
        }

        baseProgressBar = (BaseProgressBar) findViewById(R.id.baseProgressBar);

        /**
         * 长按退出
         */
        ivBarLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Closes at once, ignoring the URL stack.
                finish();
                return true;
            }
        });
    }

    @Override
    public void setListener() {
        ((AdvancedWebView) mWebView).setListener(this, this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment schemes open through ACTION_VIEW in an external app, and returning true
                // keeps the WebView from loading them. If no installed app handles the scheme,
                // startActivity throws.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                Uri uri = Uri.parse(url);
                // A URL without a host returns false, so the WebView loads it normally.
                if (uri.getHost() == null) {
                    return false;
                }
                if (!uri.getHost().equals("wx.tenpay.com")) {
                    referer = uri.getScheme().concat("://").concat(uri.getHost());
                } else {// 微信支付
                    referer = "https://h5.4s12580.com";
                }
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", referer);
                // Loads the URL manually with the header, and returning true stops the WebView
                // from also loading it without one.
                view.loadUrl(url, extraHeaders);
                return true;
            }
            // Overwritten on each intercepted URL.
            private String referer;
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Only non-empty titles shorter than 10 characters replace the bar title, so
                // longer ones leave the previous text.
                if (!TextUtils.isEmpty(title) && title.length() < 10) {
                    setTitleAndUrl(title, url);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                setWebProgress(newProgress);
            }

        });
        // Exposes JavaScriptinterface to page scripts as the global object "android", so a page
        // can call android.jump().
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");

    }

    @Override
    public void barRightClick(View view) {
        if (animation == null) {
            // Created once and reused: one second per turn with 10 repeats, and setWebProgress
            // cancels it when loading reaches 100.
            animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);// 设置动画持续周期
            animation.setRepeatCount(10);// 重复次数
            animation.setRepeatMode(Animation.RESTART);
        }
        view.startAnimation(animation);
        onRefresh();
    }

    @Override
    public void viewClick(View v) {

    }

    @Override
    public void barLeftClick(View v) {
        // webCanGoBack may itself load the previous URL or finish the activity; a false result
        // closes the screen here.
        if (webCanGoBack()) {
            baseProgressBar.setCurrentProgress(0);
        } else {// 直接关闭该内置浏览器
            finish();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

        if(bean != null){
            if ( !BaseTextUtils.isNull(bean.getUrl())) {
                loadUrl(bean.getUrl());
            }

            // All progress bar styling comes from the launch bean.
            baseProgressBar.setProgressColor(bean.getProgressColor());
            baseProgressBar.setBgColor(bean.getProgressBgColor());
            baseProgressBar.setProgressStartColor(bean.getProgressStartColor());
            baseProgressBar.setProgressEndColor(bean.getProgressEndColor());
            baseProgressBar.setProgressHeight(bean.getProgressHeight());

        }else {
            toast("网页请求异常");
            finish();
        }

    }


    // *******************************生命周期**********************************
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the WebView so it resumes its timers and media.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is destroyed.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    // *******************************生命周期结束**********************************


    @Override
    public void onBackPressed() {
        // When webCanGoBack returns true, it has already started loading the previous URL, so the
        // default back action is skipped.
        if (!webCanGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Keeps the bean on the current URL, so onRefresh reloads the latest page.
        bean.setUrl(url);
        if (requestTime ==0){
            requestTime= new Date().getTime();
        }else {
            //连续跳转
            if (new Date().getTime()- requestTime <REDIRECT_JUDGE_TIME){
                urls.pop();
                isRedirect=true;
            }
            // Every start after the first resets the timer.
            requestTime= new Date().getTime();
        }
        if (!urls.contains(url)) {
            urls.push(url);
        }
        if (backUrl != null){
            if (backUrl.equals(url)){
                if (urls.size()>=1){
                    loadUrl(urls.lastElement());
                }else {
                    finish();
                }
                isRedirect=true;
            }else {
                backUrl =null;
            }
        }
    }
    private String backUrl;

    @Override
    public void onPageFinished(String s) {

    }

    @Override
    public void onPageError(int i, String s, String s2) {

    }

    @Override
    public void onDownloadRequested(String s, String s2, String s3, long l, String s4, String s5) {

    }

    @Override
    public void onExternalPageRequest(String s) {

    }

    @Override
    public void loadUrl(String url) {
        // Logs each URL before loading it.
        GlobalLog.E(url);
        mWebView.loadUrl(url);

    }


    public class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context c) {
            context = c;
        }

        /** This is not called on the UI thread */
        @android.webkit.JavascriptInterface
        public void jump() {
            // Opens ZxingScanActivity from the page's JavaScript call and sets isJs.
            Browser1Activity.this.startActivity(ZxingScanActivity.class);
            isJs=true;
        }


    }

    @Override
    public void setWebProgress(int progress) {
        // While the bar has no animator, it is made visible and animated from 0 to 99 with
        // duration 1000.
        if( baseProgressBar.getProgressAnimator() ==null){
            if (baseProgressBar.getVisibility() == View.GONE) {
                baseProgressBar.setVisibility(View.VISIBLE);
            }
            baseProgressBar.setProgressWithAnimation(0,99,1000);
        }
        // Only 100 and exactly 80 are handled; other values leave the bar to its animation. At 100
        // the bar hides, resets and stops the refresh spin.
        switch (progress) {
            case 100:
                baseProgressBar.setVisibility(View.GONE);
                baseProgressBar.setCurrentProgress(0);
                if (animation != null) {
                    animation.cancel();
                }
                break;
            case 80:
                if (baseProgressBar.getVisibility() == View.GONE) {
                    baseProgressBar.setVisibility(View.VISIBLE);
                }
                baseProgressBar.setCurrentProgress(progress);
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitleAndUrl(String title, String url) {
        tvBarTitle.setText(title);
    }

    @Override
    public boolean webCanGoBack() {
        // With at least two entries, the current one is popped and the previous one reloaded, e.g.
        // [A,B,C] loads B and leaves [A,B]; B is not pushed again because it is already held. With
        // fewer entries the activity finishes and false is returned.
        if (mWebView != null) {
            if (isRedirect ==false){
                return false;
            }
            if (urls.size() >=2){
                urls.pop();
                loadUrl(urls.lastElement());
                return true;
            }
            finish();
        }
        return false;
    }

    public void onRefresh() {
        if (bean != null) {
            // Resets the bar and reloads the URL that onPageStarted last recorded.
            baseProgressBar.setCurrentProgress(0);
            if (!BaseTextUtils.isNull(bean.getUrl())) {
                loadUrl(bean.getUrl());
            }
        } else {
            toast("网页请求异常");
            finish();
        }
    }

}
