/*
 * Shows an in-app web page in an AdvancedWebView, started through the start helpers with an
 * IntentBrowseBean and optional type and text-zoom extras. The base activity's hooks set up the
 * title bar and web settings, install the web and chrome clients and the script bridge, and load
 * the bean's URL. onPageStarted keeps a stack of distinct started URLs and treats two page starts
 * less than 500 ms apart as a redirect. webCanGoBack then drives the back key and the left icon,
 * using that stack in redirect mode and the web view's own history otherwise. The right icon
 * shares or refreshes, depending on the top URL and the type extra, and shares go through
 * ShareUtils, sometimes after a member lookup.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.IntentBrowseBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.ShareUtils;
import com.prilalio.cartools.widget.ShareDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import im.delight.android.webview.AdvancedWebView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserActivity extends BaseActivity implements AdvancedWebView.Listener, BrowserInterface,ShareDialog.ShareDialogClickListener {

    /**
     * Intent extra key for the IntentBrowseBean that carries the start URL and the progress bar
     * styling; initParams reads it back.
     */
    public static final String KEY_SETTING = "setting";

    /**
     * Intent extra key for the WebView text zoom percent; when it is missing or 0 the page keeps
     * the 100 set in initView.
     */
    public static final String KEY_TEXTZOOM = "textZoom";

    private AdvancedWebView mWebView;

    private BaseProgressBar baseProgressBar;

    /**
     * 500 ms, the same span onPageStarted uses to decide that a page start was a redirect.
     */
    public static final int REDIRECT_JUDGE_TIME = 500;

    /**
     * Epoch milliseconds of the latest page start; it stays 0 until the first start, which keeps
     * that start from being judged a redirect.
     */
    private long requestTime = 0;

    /**
     * Set once a redirect is seen and not cleared anywhere in this class; from then on
     * webCanGoBack moves through the urls stack instead of the WebView history.
     */
    private boolean isRedirect = false;

    /**
     * Distinct URLs of started pages, newest on top; onPageStarted pushes, and both redirect
     * detection and webCanGoBack pop.
     */
    private Stack<String> urls;

    /**
     * URL left by the last back step; if the next page to start is that same URL, onPageStarted
     * treats it as a bounce and reloads from the stack.
     */
    private String backUrl;

    /**
     * Launch settings; its URL is overwritten on every page start, so onRefresh and trip shares
     * use the current page rather than the first one.
     */
    private IntentBrowseBean bean;

    /**
     * Spin for the refresh icon, built on the first refresh and cancelled when progress reaches
     * 100.
     */
    private RotateAnimation animation;

    /**
     * WeChat API handle, created and registered the first time setListener runs.
     */
    private IWXAPI api;

    private ShareDialog mShareDialog;


    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(KEY_SETTING, new IntentBrowseBean(url));
        context.startActivity(intent);
    }


    /**
     * type picks title bar behaviour: "xingcheng" gives the share icon and trip share text,
     * "zijia" blanks the page title.
     */
    public static void start(Context context, String url, String type) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(KEY_SETTING, new IntentBrowseBean(url));
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * textZoom is a percent applied to the WebView text; 0 keeps the default.
     */
    public static void start(Context context, String url, int textZoom) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(KEY_SETTING, new IntentBrowseBean(url));
        intent.putExtra(KEY_TEXTZOOM, textZoom);
        context.startActivity(intent);
    }

    @Override
    public void initParams(Bundle parms) {
        // A missing parcelable leaves bean null, and doBusiness answers that with a toast and
        // finish.
        bean = parms.getParcelable(KEY_SETTING);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Picks the right icon's image by type; ivBarRight itself is hidden further down.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("xingcheng")) {
            initTitleBar("", R.drawable.ic_nav_back, "", 0, null, R.drawable.fenxiangdian);
        } else {
            initTitleBar("", R.drawable.ic_nav_back, "", 0, null, R.drawable.refresh);
        }
        urls = new Stack<>();
        mWebView = findViewById(R.id.webview);
        // Initial scale 100, together with the wide viewport and overview mode, fits wide pages to
        // the screen width.
        mWebView.setInitialScale(100);
        WebSettings settings = mWebView.getSettings();
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Geolocation data lives in the app's private database directory; the chrome client below
        // asks the user before a page gets a location.
        settings.setGeolocationDatabasePath(getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        // getIntExtra returns 0 when the extra is absent, so only a non-zero zoom replaces the 100
        // set above.
        if (getIntent().getIntExtra(KEY_TEXTZOOM, 0) != 0)
            settings.setTextZoom(getIntent().getIntExtra(KEY_TEXTZOOM, 0));
        baseProgressBar = (BaseProgressBar) findViewById(R.id.baseProgressBar);
        // A long press on the back icon closes the whole browser instead of stepping back one
        // page.
        ivBarLeft.setOnLongClickListener(view1 -> {
            finish();
            return true;
        });
        ivBarRight.setVisibility(View.GONE);
        mShareDialog = new ShareDialog(this);
        mShareDialog.setSharePopupClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_basebrowser;
    }

    @Override
    public void setListener() {
        //注册自己的微信
        if (api == null) {
            // The null check stops the API from being created and registered a second time.
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
        }
        // The activity receives AdvancedWebView page callbacks such as onPageStarted and
        // onPageFinished below.
        mWebView.setListener(this, this);
        mWebView.setWebViewClient(new WebViewClient() {

            // Referer for the URL being overridden; it is recomputed on each call.
            private String referer;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Payment scheme links go to whatever app handles them. If startActivity
                    // throws, for example when no such app is installed, a toast is shown and the
                    // URL falls through to be loaded in the page.
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("调用微信支付失败！");
                }
                try {
                    // The same hand-off for links that start with either alipay prefix.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(open);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("调用支付宝支付失败！");
                }
                // Every other URL is loaded here with an explicit Referer. For most hosts it is
                // the target's own scheme plus "://" plus host. For the one payment host checked
                // below it is a fixed origin chosen by what the URL contains, and host-less URLs
                // get the default origin. Returning true stops the WebView from loading the URL a
                // second time.
                Uri uri = Uri.parse(url);
                if (uri.getHost() != null) {
                    if (!uri.getHost().equals("wx.tenpay.com"))
                        referer = uri.getScheme().concat("://").concat(uri.getHost());
                    else if (url.contains("carportal.example")) {
                        referer = "https://h5.carportal.example";
                    } else if (url.contains("open.m-m10010.com")) {
                        referer = "https://open.m-m10010.com";
                    } else
                        referer = "https://h5.carportal.example";
                } else
                    referer = "https://h5.carportal.example";
                Map<String, String> header = new HashMap<>();
                header.put("Referer", referer);
                view.loadUrl(url, header);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Empty titles, and titles of 10 characters or more, leave the bar title as it
                // was.
                if (!TextUtils.isEmpty(title) && title.length() < 10)
                    setTitleAndUrl(title, url);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Every progress value goes to setWebProgress, which acts only on some of them.
                setWebProgress(newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Each way out of the dialog answers the callback, including cancel by back or an
                // outside touch, so the page is never left waiting on the prompt.
                new AlertDialog.Builder(BrowserActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", (dialog, which) ->
                                callback.invoke(origin, true, false))//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
            }
        });
        // Exposes JavaScriptinterface to page script as the global object "android".
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");

    }

    public class JavaScriptinterface {
        Context c;

        public JavaScriptinterface(Context c) {
            this.c = c;
        }

        @JavascriptInterface
        public void jump() {
            // Page script opens the QR scan screen through android.jump().
            startActivity(ZxingScanActivity.class);
            isJs = true;
        }
    }

    /*是否网络跳转*/
    private boolean isJs = false;

    @Override
    public void viewClick(View view) {
        // The second left icon closes the browser at once, whatever the history holds.
        switch (view.getId()) {
            case R.id.iv_title_bar_left_er:
                finish();
                break;
        }
    }

    /**
     * 标题栏右侧
     */
    @Override
    public void barRightClick(View view) {
        // Nothing happens before the first page start, while the stack is empty; otherwise the top
        // URL decides the action.
        if (!urls.empty()) {
            if (urls.peek().startsWith("https://h5.carportal.example/report/ubi_four_month.html")) {
                mShareDialog.show();
            } else if (urls.peek().startsWith("https://wechat.carportal.example/ui/deviceAccess/QRCodeInvitation.html")) {
                // The lazy group takes the text between "&inviteCode=" and the next "&userName",
                // so "...&inviteCode=K7&userName=x" gives "K7". With no match there is no share
                // and no loading dialog.
                Pattern p = Pattern.compile("&inviteCode=(.*?)&userName");
                Matcher m = p.matcher(urls.peek());
                if (m.find()) {
                    showLoadDialog("加载中");
                    String inviteCode = m.group(1);
                    String url = "http://api.carportal.example/znml/api/BindObject/GetInviteQr?inviteCode=" + inviteCode + "&type=1";
                    // Glide fetches the invite QR image as a bitmap and delivers it to the target
                    // below.
                    Glide.with(mContext)
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    try {
                                        // The image is re-encoded as JPEG at quality 100 and
                                        // shared as bytes. The loading dialog closes on success,
                                        // on an exception and on a failed load.
                                        if (resource.getWidth() > 0 && resource.getHeight() > 0) {
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                            resource.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                            byte[] images = baos.toByteArray();
                                            MediaFileUtils.shareImage(BrowserActivity.this.mContext, images);
                                            dismissLoadDialog();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        dismissLoadDialog();
                                    }

                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    dismissLoadDialog();
                                }
                            });
                }
            } else if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("xingcheng")) {
                mShareDialog.show();
            } else {
                // Built once and reused: 1 s per turn and 10 repeats, so at most 11 turns unless
                // setWebProgress cancels it at 100.
                if (animation == null) {
                    animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(1000);
                    animation.setRepeatCount(10);
                    animation.setRepeatMode(Animation.RESTART);
                }
                view.startAnimation(animation);
                // onRefresh reloads bean's URL, which tracks the latest started page.
                onRefresh();
            }
        }
    }

    @Override
    public void onShareClick(int shareType, int sceneType) {
        // The loading dialog is closed by doShareBusiness or by the error callbacks.
        showLoadDialog("加载中");
        if (urls.peek().startsWith("https://h5.carportal.example/report/ubi_four_month.html")) {
            // The report share needs the member's avatar and nickname, fetched for the logged-in
            // user and the current vehicle's IMEI.
            ApiClient.getMember(GlobalUserInfo.getUserInfo().getUserCode(), DataRepository.getInstance().getCurrentVehicle().getDeviceIMEI(), new BaseListener() {
                @Override
                public void onNoNetWork() {
                    dismissLoadDialog();
                    toast(getResources().getString(R.string.no_network));
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoadDialog();
                    GlobalLog.V(TAG, error.getMessage());
                    toast(getResources().getString(R.string.req_error));
                }

                @Override
                public void onReqStart() {

                }

                @Override
                public void onResponse(JSONObject response) {
                    //0.serviceId,1.wxHeadImage,2.nickname,3.objectid
                    String[] userInfo = new String[4];
                    try {
                        Log.i("userInfo", "onResponse: " + response.toString());
                        // A non-zero error code skips the profile fields and leaves them null, but
                        // the share still goes ahead.
                        if (response.getInt("error") == 0) {
                            JSONObject result = response.getJSONObject("result");
                            userInfo[1] = result.getString("avatar");
                            userInfo[2] = result.getString("nickname");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadDialog();
                        toast(getResources().getString(R.string.req_error));
                        return;
                    }
                    // objectid and serviceID are cut from the current report URL with lazy
                    // patterns. A missing one stays null and is written as "null" into the share
                    // link.
                    Pattern p1 = Pattern.compile("objectid=(.*?)&fromapp");
                    Matcher m1 = p1.matcher(urls.peek());
                    if (m1.find()) {
                        userInfo[3] = m1.group(1);
                    }
                    Pattern p = Pattern.compile("&serviceID=(.*?)&sourceType");
                    Matcher m = p.matcher(urls.peek());
                    if (m.find()) {
                        userInfo[0] = m.group(1);
                    }
                    // The fields are joined with "|" inside one shareStr value, and the timestamp
                    // v makes each share link distinct.
                    String temp = "https://wechat.carportal.example/ui/service/promotionrealname.aspx?serviceID=" + userInfo[0]
                            + "&callbackUrl=https://h5.carportal.example/report/ubi_four_month.html?shareStr=isShare=1|share_wxHeadImage=" + userInfo[1]
                            + "|share_nickname=" + userInfo[2] +
                            "|share_objectid=" + userInfo[3] + "|v=" + new Date().getTime();
                    try {
                        // The whole link is URL-encoded and then ':', '/', '?', '=' and '&' are
                        // turned back, so only other characters stay escaped; "a=b|c" becomes
                        // "a=b%7Cc".
                        String replace = URLEncoder.encode(temp, "utf-8").replace("%3A", ":").replace("%2F", "/").replace("%3F", "?").replace("%3D", "=").replace("%26", "&");
                        doShareBusiness(replace
                                , "速来围观我的行车月报", "沉稳老铁OR马路小白，一看便知", null, shareType, sceneType);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("xingcheng")) {
            // Trip shares send the bean's URL, which onPageStarted keeps at the current page.
            doShareBusiness(bean.getUrl(), getResources().getString(R.string.app_share_title_xingcheng), getResources().getString(R.string.app_share_title_xingchengmiaoshu), null, shareType, sceneType);
        }
    }

    /**
     * Does nothing unless url, title and content are all non-null. shareType 1 to 4 picks one of
     * four ShareUtils targets and only type 1 uses the scene. Any other type just closes the
     * loading dialog.
     */
    public void doShareBusiness(String url, String title, String content, Bitmap bitmap, int shareType, int weiXinSceneType) {
        if (url != null && title != null && content != null) {
            Log.e(TAG, "doShareBusiness: yes");
            dismissLoadDialog();
            if (shareType == 1) {
                ShareUtils.getInstance(mContext).shareUrlToWeiXin(url, title, content, bitmap, weiXinSceneType);
            } else if (shareType == 2) {
                ShareUtils.getInstance(mContext).shareUrlToQQ(BrowserActivity.this, title, content, url, null);
            } else if (shareType == 3) {
                ShareUtils.getInstance(mContext).shareUrlToQzone(BrowserActivity.this, title, content, url, null);
            } else if (shareType == 4) {
                ShareUtils.getInstance(mContext).shareUrlToWeiBo(BrowserActivity.this, title, content, bitmap, url);
            }
        }
    }

    /**
     * 标题栏左侧
     */
    @Override
    public void barLeftClick(View view) {
        // webCanGoBack makes the step back itself, so a true result only needs the progress bar
        // reset.
        if (webCanGoBack() == true) {
            baseProgressBar.setCurrentProgress(0);
        } else {
            finish();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // An empty URL loads nothing, but the progress bar is still styled from the bean.
        if (bean != null) {
            if (!BaseTextUtils.isNull(bean.getUrl()))
                loadUrl(bean.getUrl());
            baseProgressBar.setProgressColor(bean.getProgressColor());
            baseProgressBar.setBgColor(bean.getProgressBgColor());
            baseProgressBar.setProgressStartColor(bean.getProgressStartColor());
            baseProgressBar.setProgressEndColor(bean.getProgressEndColor());
            baseProgressBar.setProgressHeight(bean.getProgressHeight());
        } else {
            toast("网页请求异常");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view is resumed after super here and paused before super below, in step with the
        // activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the activity is torn down.
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so the web view gets the results of activities it started.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only when webCanGoBack could not step back; the step itself
        // happens inside that call.
        if (!webCanGoBack()) {
            super.onBackPressed();
        }
    }


    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Keeps the bean on the current page, so refresh and trip shares use it.
        bean.setUrl(url);
        // Two starts less than 500 ms apart count as a redirect: the page that redirected is
        // dropped from the stack and redirect mode is switched on. For example, if A starts at t
        // and B at t+200 ms, A is popped before B is pushed.
        if (requestTime != 0 && (new Date().getTime() - requestTime) < 500) {
            urls.pop();
            isRedirect = true;
        }
        requestTime = new Date().getTime();
        // Uses the stack size before the current URL is added, so without redirects the close icon
        // shows only from the third distinct page onward.
        if (urls.size() <= 1) {
            iv_title_bar_left_er.setVisibility(View.GONE);
        } else {
            iv_title_bar_left_er.setVisibility(View.VISIBLE);
        }

        // Only URLs not already on the stack are pushed, so revisiting a page adds no duplicate.
        if (urls.contains(url) == false)
            urls.push(url);

        // Starting the URL just left by a back step reloads the stack's top instead and turns on
        // redirect mode; any other URL clears backUrl.
        if (backUrl != null) {
            if (backUrl.equals(url)) {
                if (urls.size() >= 1) {
                    loadUrl(urls.lastElement());
                } else {
                    finish();
                }
                isRedirect = true;
            } else {
                backUrl = null;
            }
        }
    }


    @Override
    public void onPageFinished(String url) {
        Log.e(TAG, "onPageFinished: " + url);
        Log.e(TAG, "onPageFinished: " + "com.prilalio.lingtu");
        // The right icon is hidden after every page, whatever image it was given.
        ivBarRight.setImageResource(com.prilalio.cartools.R.drawable.shuaxin);
        ivBarRight.setVisibility(View.GONE);
    }

    /**
     * Page errors, download requests and external page requests are ignored.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void loadUrl(String url) {
        // Plain load, without the Referer header that shouldOverrideUrlLoading adds.
        GlobalLog.E(url);
        mWebView.loadUrl(url);
    }

    @Override
    public void setWebProgress(int newProgress) {
        // While no animator is running, the bar is shown and animated from 0 to 99 over 1000 ms,
        // so it moves even without real progress.
        if (baseProgressBar.getProgressAnimator() == null) {
            if (baseProgressBar.getVisibility() == View.GONE) {
                baseProgressBar.setVisibility(View.VISIBLE);
            }
            baseProgressBar.setProgressWithAnimation(0, 99, 1000);
        }
        // Only exact values act here. 80 jumps the bar to 80, and 100 hides and resets it and
        // stops the refresh spin. A load that skips 80 only shows the animation, and every other
        // value is ignored.
        switch (newProgress) {
            case 80:
                if (baseProgressBar.getVisibility() == View.GONE) {
                    baseProgressBar.setVisibility(View.VISIBLE);
                }
                baseProgressBar.setCurrentProgress(newProgress);
                break;

            case 100:
                baseProgressBar.setVisibility(View.GONE);
                baseProgressBar.setCurrentProgress(0);
                if (animation != null) {
                    animation.cancel();
                }
                break;
        }
    }

    @Override
    public void setTitleAndUrl(String title, String url) {
        // type "zijia", ignoring surrounding spaces, keeps the title empty; url is not used.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").trim().equals("zijia")) {
            tvBarTitle.setText("");
        } else {
            tvBarTitle.setText(title);
        }
    }

    @Override
    public boolean webCanGoBack() {
        // Returns true when a step back was made and false when the caller should leave; a null
        // web view gives false.
        if (mWebView != null) {
            // Redirect mode ignores the WebView history. With two or more URLs the current one is
            // popped and the new top loaded, so [A, B] becomes [A] and A loads. With fewer, the
            // activity finishes and false is returned.
            if (isRedirect == true) {
                if (urls.size() >= 2) {
                    urls.pop();
                    loadUrl(urls.lastElement());
                    return true;
                }
                finish();
            } else {
                // The negated result of AdvancedWebView.onBackPressed is taken to mean "went
                // back". The page left is then popped into backUrl, so onPageStarted can spot a
                // bounce back to it.
                Boolean isBackPoopable = !(mWebView.onBackPressed());
                if (isBackPoopable && urls.size() != 0)
                    backUrl = urls.pop();

                return isBackPoopable;
            }
        }
        return false;
    }

    public void onRefresh() {
        if (bean != null) {
            // bean's URL is the last started page, so this reloads the current page.
            baseProgressBar.setCurrentProgress(0);
            if (!BaseTextUtils.isNull(bean.getUrl()))
                loadUrl(bean.getUrl());
        } else {
            toast("网页请求异常");
            finish();
        }
    }
}
