/*
 * Base activity that builds each screen inside one shared page layout. onCreate registers with
 * EventBus, records the activity with the application and sets up the status bar. It then inflates
 * the subclass layout into a content stub, binds views, fixes orientation and calls initParams,
 * initBundle, initView, setListener and doBusiness in that order. An optional title bar is
 * inflated by initTitleBar from left, center and right parts whose layouts subclasses may replace.
 * Taps on the title bar are debounced and routed by onClick to barLeftClick, barRightClick or
 * viewClick. onDestroy undoes the EventBus registration and the application record, and the class
 * also offers navigation, toast, loading-dialog, permission and hint-dialog helpers.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.R;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.util.DialogTemplate;
import com.prilalio.libbase.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：     通用Activity基类，需要继承Activity的ui继承此Activity
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, StatusBarState, IBaseView {

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Set when the instance is constructed, so it always refers to this activity and is usable
     * before onCreate runs.
     */
    public Activity mContext = this;

    private View mTitleBarView;
    private View mTitleBarContainer;
    private RxPermissions mRxPermissions;

    /**
     * Nothing in this class changes it, so steepStatusBar runs in every onCreate.
     */
    private boolean isSetStatusBar = true;
    private boolean mAllowFullScreen = false;
    /**
     * This field and screenOrientation are read only once, in onCreate, so their setters take
     * effect only when a subclass calls them before super.onCreate; later calls do not re-apply
     * the orientation.
     */
    private boolean isAllowScreenRoate = false;
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//横屏为0，竖屏为1

    public TextView tvBarTitle;

    public ImageView ivBarTitle;

    public TextView tvBarLeft;

    public ImageView ivBarLeft;

    public ImageView iv_title_bar_left_er;

    public TextView tvBarRight;

    public ImageView ivBarRight;

    private View statusBarView;

    /**
     * 绑定布局文件
     *
     * @return 布局文件ID
     */
    public abstract int bindLayout();

    /**
     * 初始化view
     *
     * @param view
     * @param savedInstanceState
     */
    public abstract void initView(final View view, Bundle savedInstanceState);

    /**
     * 给view绑定事件监听
     */
    public abstract void setListener();

    /**
     * 做一些业务逻辑操作
     */
    public abstract void doBusiness(Context mContext);

    /**
     * 接收运行时传递的参数
     *
     * @param bundle
     */
    public abstract void initParams(Bundle bundle);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration succeeds for every subclass because this class declares the @Subscribe
        // method onMessageEvent; EventBus refuses to register an object that has no subscriber
        // method.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        ((CartoolsApplication) getApplication()).putActivity(this);

        if (isSetStatusBar) {
            // Window flags are added before setContentView, so the first layout already uses them.
            steepStatusBar();
        }

        // Every screen shares this page (status bar spacer, title bar stub, content stub); the
        // subclass layout only fills the content stub.
        setContentView(R.layout.layout_base_page);

        mTitleBarContainer = findViewById(R.id.title_bar_container);
        statusBarView = findViewById(R.id.statusBarSpace);

        //内容部分布局空间
        ViewStub contentStub = findViewById(R.id.layout_content);
        // bindLayout must return a valid layout resource, and a ViewStub can be inflated only
        // once.
        contentStub.setLayoutResource(bindLayout());
        contentStub.inflate();

        // initParams runs before ButterKnife.bind, so it may read the extras (possibly null) but
        // must not touch bound views; initBundle and initView run after binding.
        initParams(getIntent().getExtras());
        ButterKnife.bind(this);

        // Example: with the defaults (rotation not allowed, SCREEN_ORIENTATION_PORTRAIT) every
        // activity is locked to portrait unless it changes these fields before super.onCreate.
        if (!isAllowScreenRoate) {
            //锁定屏幕方向
            setRequestedOrientation(screenOrientation);
        }
        //软键盘弹出时平移窗口内容
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (HideHuaWeiBottomBar.checkDeviceHasNavigationBar(this)) {
            //判断底部导航栏是否隐藏后重新布局
            HideHuaWeiBottomBar.assistActivity(findViewById(android.R.id.content));
        }

        initBundle();
        // initView gets the ll_rootview view from the shared page layout, which is not necessarily
        // the root of the subclass layout.
        initView(findViewById(R.id.ll_rootview), savedInstanceState);
        setListener();
        doBusiness(this);
    }


    /**
     * 初始化getIntent().getExtras()
     */
    protected void initBundle() {
    }

    public void initTitleBar(String title) {
        initTitleBar(null, R.drawable.ic_nav_back, title, 0, null, 0);
        // The finish lambda replaces the listener that initTitleBarLeft set on the icon, so
        // tapping the icon closes the page without calling barLeftClick. The left container and
        // text still go through onClick. ivBarLeft stays null when a subclass supplies its own
        // left layout.
        if (ivBarLeft != null) {
            ivBarLeft.setOnClickListener(view -> finish());
        }
    }

    /**
     * 标题栏  右侧文字
     *
     * @param title
     * @param rightTitile
     */
    public void initTitleBar(String title, String rightTitile) {
        // Same as the one-argument form, plus right-side text and no right icon.
        initTitleBar(null, R.drawable.ic_nav_back, title, 0, rightTitile, 0);
        if (ivBarLeft != null) {
            ivBarLeft.setOnClickListener(view -> finish());
        }
    }

    /**
     * @param leftText 左边文字
     * @param leftSrc  左图标
     * @param title    中间文字
     * @param centerSrc  中间图标
     * @param rightText 右边文字
     * @param rightSrc 右图标
     */
    public void initTitleBar(String leftText, int leftSrc, String title, int centerSrc, String rightText, int rightSrc) {
        // Call this at most once per activity: after inflation the stub leaves the view hierarchy,
        // so a second lookup returns null.
        ViewStub titleBarStub = findViewById(R.id.title_bar_stub);
        View titleBarView = titleBarStub.inflate();
        mTitleBarView = findViewById(R.id.title_bar);
        // The center stub is searched inside the inflated title bar view, while the left and right
        // stubs are searched in the whole activity.
        initTitleBarCenter(title, centerSrc, titleBarView);
        initTitleBarLeft(leftText, leftSrc);
        initTitleBarRight(rightText, rightSrc);
        // The status bar spacer is sized and colored only when a title bar is built; otherwise it
        // keeps the height from the base layout.
        showStatusBarSpace(R.color.gray1);
        setDarkStatusIcon(true);
    }

    private void initTitleBarLeft(String leftText, int leftSrc) {
        //标题栏左边的空间
        ViewStub navLeftStub = findViewById(R.id.fl_nav_left_stub);
        // A null stub means the left part was already inflated, so only the view lookups below run
        // again.
        if (navLeftStub != null) {
            navLeftStub.setLayoutResource(getTitleBarLeftLayoutId());
            navLeftStub.inflate();
        }

        // View fields are looked up only for the default layout; with an overridden layout id,
        // tvBarLeft, ivBarLeft and iv_title_bar_left_er stay null.
        if (getTitleBarLeftLayoutId() == R.layout.layout_title_bar_left) {
            tvBarLeft = findViewById(R.id.tv_title_bar_left);
            ivBarLeft = findViewById(R.id.iv_title_bar_left);
            iv_title_bar_left_er = findViewById(R.id.iv_title_bar_left_er);
            // A null leftText keeps whatever text the layout defines, while a zero leftSrc both
            // skips the image and hides the icon.
            if (leftText != null) {
                tvBarLeft.setText(leftText);
            }
            if (leftSrc != 0) {
                ivBarLeft.setImageResource(leftSrc);
            }
            ivBarLeft.setVisibility(leftSrc != 0 ? View.VISIBLE : View.GONE);

            findViewById(R.id.cl_title_bar_left).setOnClickListener(this);
            tvBarLeft.setOnClickListener(this);
            ivBarLeft.setOnClickListener(this);
            iv_title_bar_left_er.setOnClickListener(this);
        }
    }
    private void initTitleBarLeft(String leftText, int leftSrc, int il) {
        //标题栏左边的空间
        ViewStub navLeftStub = findViewById(R.id.fl_nav_left_stub);
        if (navLeftStub != null) {
            navLeftStub.setLayoutResource(getTitleBarLeftLayoutId());
            navLeftStub.inflate();
        }

        if (getTitleBarLeftLayoutId() == R.layout.layout_title_bar_left) {
            tvBarLeft = findViewById(R.id.tv_title_bar_left);
            ivBarLeft = findViewById(R.id.iv_title_bar_left);
            iv_title_bar_left_er = findViewById(R.id.iv_title_bar_left_er);
            if (leftText != null) {
                tvBarLeft.setText(leftText);
            }
            if (leftSrc != 0) {
                ivBarLeft.setImageResource(leftSrc);
            }
            if (leftSrc != 0) {
                iv_title_bar_left_er.setImageResource(il);
            }
            ivBarLeft.setVisibility(leftSrc != 0 ? View.VISIBLE : View.GONE);

            findViewById(R.id.cl_title_bar_left).setOnClickListener(this);
            tvBarLeft.setOnClickListener(this);
            ivBarLeft.setOnClickListener(this);
            iv_title_bar_left_er.setOnClickListener(this);
        }
    }


    private void initTitleBarRight(String rightText, int rightSrc) {
        //标题栏右边的空间
        ViewStub navRightStub = findViewById(R.id.fl_nav_right_stub);
        if (navRightStub != null) {
            navRightStub.setLayoutResource(getTitleBarRightLayoutId());
            navRightStub.inflate();
        }

        // As on the left, a custom right layout leaves tvBarRight and ivBarRight null, and a null
        // rightText keeps the layout's own text.
        if (getTitleBarRightLayoutId() == R.layout.layout_title_bar_right) {
            tvBarRight = findViewById(R.id.tv_title_bar_right);
            ivBarRight = findViewById(R.id.iv_title_bar_right);
            if (rightText != null) {
                tvBarRight.setText(rightText);
            }
            if (rightSrc != 0) {
                ivBarRight.setImageResource(rightSrc);
                ivBarRight.setVisibility(View.VISIBLE);
            } else {
                ivBarRight.setVisibility(View.GONE);
            }
            findViewById(R.id.cl_title_bar_right).setOnClickListener(this);
            tvBarRight.setOnClickListener(this);
            ivBarRight.setOnClickListener(this);
        }
    }

    private void initTitleBarCenter(String title, int centerSrc, View titleBarView) {
        //标题栏中间的空间
        ViewStub navCenterStub = titleBarView.findViewById(R.id.fl_nav_center_stub);
        if (navCenterStub != null) {
            navCenterStub.setLayoutResource(getTitleBarCenterLayoutId());
            navCenterStub.inflate();
        }

        // With the default center layout a null title keeps the layout text, and a zero centerSrc
        // hides the center icon.
        if (getTitleBarCenterLayoutId() == R.layout.layout_title_bar_center) {
            tvBarTitle = findViewById(R.id.tv_bar_title);
            ivBarTitle = findViewById(R.id.iv_bar_title);
            if (title != null) {
                tvBarTitle.setText(title);
            }
            if (centerSrc != 0) {
                ivBarTitle.setImageResource(centerSrc);
            }
            ivBarTitle.setVisibility(centerSrc != 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.cl_title_bar_center).setOnClickListener(this);
            tvBarTitle.setOnClickListener(this);
            ivBarTitle.setOnClickListener(this);
        }
    }


    /**
     * Subclasses override these three methods to supply their own title bar parts; the base class
     * then skips all view lookups and click wiring for that part.
     */
    public int getTitleBarLeftLayoutId() {
        return R.layout.layout_title_bar_left;
    }

    public int getTitleBarRightLayoutId() {
        return R.layout.layout_title_bar_right;
    }

    public int getTitleBarCenterLayoutId() {
        return R.layout.layout_title_bar_center;
    }

    public void setShowNaviBar(boolean show) {
        // The container is found in onCreate, so calls made before then are ignored.
        if (mTitleBarContainer != null) {
            mTitleBarContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取状态栏与标题栏的总高度
     */
    public int getNaviBarHight() {
        // View heights are 0 until layout has run, so the result is meaningful only after the
        // first layout pass. Example: a 63 px status spacer and a 144 px title bar give 207; with
        // no title bar only the 63 is returned.
        if (mTitleBarView == null) {
            return statusBarView.getHeight();
        } else {
            return mTitleBarView.getHeight() + statusBarView.getHeight();
        }
    }

    /**
     * 设置状态栏黑色字体图标，
     * android 6.0以上可用
     *
     * @param dark
     */
    public void setDarkStatusIcon(boolean dark) {
        // The flag exists from API 23. Reading the current visibility first and changing one bit
        // leaves the other system UI flags untouched.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (dark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * 初始化系统状态栏，适配高版本使用高版本的api
     */
    private void steepStatusBar() {
        // On API 19–20 both bars become translucent. From API 21 the status translucency is
        // cleared again and the bar is drawn with a transparent color, while the navigation bar
        // stays translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //android 21以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    public boolean getStatusBar() {
        return isSetStatusBar;
    }

    /**
     * Sizes the spacer to the platform status bar height and optionally paints it.
     */
    public void showStatusBarSpace(int colorId) {
        // 获取status_bar_height资源的ID
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        // If the platform dimension is not found, the height stays 0 and the spacer collapses.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires the spacer's parent in layout_base_page to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        params.height = statusBarHeight;
        statusBarView.setLayoutParams(params);
        // A colorId of 0 keeps the spacer's current background.
        if (colorId != 0) {
            statusBarView.setBackgroundColor(getResources().getColor(colorId));
        }
    }

    @Override
    public void onClick(View v) {
        // The debounce key is the interval 507 and is stored statically, so a tap in any activity
        // within 507 ms of the last accepted tap in any other activity is also dropped.
        if (BaseClickUtils.isFastClick(507)) {
            //短时间内按钮多次触发触发
            return;
        }
        // Center clicks fall through to viewClick.
        if (v.getId() == R.id.cl_title_bar_left || v.getId() == R.id.tv_title_bar_left || v.getId() == R.id.iv_title_bar_left) {
            // The secondary left icon iv_title_bar_left_er is not in this list, so its taps reach
            // viewClick instead.
            barLeftClick(v);
        } else if (v.getId() == R.id.cl_title_bar_right || v.getId() == R.id.tv_title_bar_right || v.getId() == R.id.iv_title_bar_right) {
            barRightClick(v);
        } else {
            viewClick(v);
        }
    }

    /**
     * Empty hooks; subclasses override the ones they need.
     */
    public void barLeftClick(View view) {
    }

    public void barRightClick(View view) {
    }

    public void viewClick(View view) {
    }

    /**
     * activity 跳转
     *
     * @param cls
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 页面跳转
     *
     * @param clz
     * @param bundle
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // A null bundle simply starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转页面并携带返回值
     *
     * @param clz
     * @param bundle
     */
    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Unregistering and removing the application record mirror the steps in onCreate, so each
        // created instance is released once.
        EventBus.getDefault().unregister(this);
        BaseLoadingDialog.dismiss();
        ((CartoolsApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void toast(String content) {
        ToastUtils.show(content);
    }

    public void toast(int content) {
        ToastUtils.show(content);
    }


    public void setScreenRoate(boolean state) {
        isAllowScreenRoate = state;
    }

    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
    }

    public void setmAllowFullScreen(boolean mAllowFullScreen) {
        this.mAllowFullScreen = mAllowFullScreen;
    }

    @Override
    public void showLoadDialog(String content) {
        BaseLoadingDialog.showLoadDialog(mContext, getSupportFragmentManager(), content);
    }

    @Override
    public void dismissLoadDialog() {
        BaseLoadingDialog.dismiss();
    }

    /**
     * 检测权限的方法
     */
    public Observable<Boolean> checkPermissions(String title, String content, String... permissions) {
        // Created lazily and then reused for every later permission request on this activity.
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        // RxPermissions reports one combined result for all requested permissions. A denial shows
        // the explanation dialog and is filtered out, so subscribers receive only a true value and
        // nothing at all on refusal.
        return mRxPermissions.request(permissions).doOnNext(granted -> {
            if (!granted) {
                DialogTemplate.showPermisstionDialog(this, title, content);
            }
        }).filter(granted -> granted);
    }

    /**
     * 提示信息Dialog
     *
     */
    public void showHintDialog(String content) {
        // The dialog shows content with a single acknowledge button whose label and color are set
        // here and which only dismisses the dialog.
        CommonDialogFragment dialog1Fragment = CommonDialogFragment.newInstance(mContext, true, R.layout.dialog_imei_tip);
        dialog1Fragment.setText(R.id.tvContent, content);
        dialog1Fragment.setText(R.id.tvCancel, "我知道了");
        ((TextView) dialog1Fragment.getView(R.id.tvCancel)).setTextColor(0xFF62CFEA);
        dialog1Fragment.addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1Fragment.dismiss();
            }
        });
        // Every hint dialog is added under the same fragment tag.
        dialog1Fragment.show(getSupportFragmentManager(), "1");
    }

    /**
     * The empty body still gives every subclass a subscriber method; subclasses override it to
     * react to MessageEvent posts.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        //监听事件通知

    }

    /**
     * 设置显示不显示emptyView
     *
     * @param status
     */
    public void toggleShowEmpty(int status) {
    }
}
