/*
 * Each screen built on this class adds itself to the CartoolsApplication activity stack in
 * onCreate and removes itself in onDestroy, so that stack holds only screens that have not yet
 * been destroyed. onCreate creates the progress dialog before any subclass code runs, which lets
 * subclasses call showProgress and dismissProgress right after super.onCreate. Title bar clicks
 * arrive through onMenuClick, and permission requests go through one shared RxPermissions object.
 */
package com.prilalio.cartools.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.MGProgressDialog;
import com.prilalio.libbase.utils.ToastUtils;
import com.prilalio.wifiwigets.DialogTemplate;
import com.tbruyelle.rxpermissions2.RxPermissions;

import butterknife.ButterKnife;
import io.reactivex.Observable;

/**
 * 界面基类: 标题栏(子类自己查找 mCustomActionBar)、进度框、吐司和权限申请。
 * 子类调用 setContentView 后自动绑定 ButterKnife; EventBus 由需要的子类自己注册。
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, CustomActionBar.OnMenuClickListener {

    /**
     * Uses the runtime subclass name, so a subclass's logs carry its own name, for example
     * "MainActivity3".
     */
    protected final String TAG = this.getClass().getSimpleName();

    public Activity mContext;

    public CustomActionBar mCustomActionBar;

    public MGProgressDialog mProgressDialog;

    private RxPermissions mRxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself; MainActivity3 passes it to Intents and to registerJpush.
        mContext = this;
        // Created here so that dismissProgress and onDestroy can call isShowing without a null
        // check.
        mProgressDialog = new MGProgressDialog(this);
        ((CartoolsApplication) getApplication()).putActivity(this);
        // Window.setStatusBarColor exists only from API 21; below that the theme's color stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(setStatusBarColor());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must come after the layout is inflated, because ButterKnife looks its views up
        // in it; binding earlier would not find them.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    /**
     * 状态栏颜色, 子类可重写; 默认保持主题的颜色
     */
    protected int setStatusBarColor() {
        // Returning the current color means onCreate writes back the same value, so nothing
        // changes unless a subclass overrides this.
        return getWindow().getStatusBarColor();
    }

    /**
     * 加载数据的请求, 由需要的子类实现
     */
    protected void executeRequest() {
    }

    /**
     * 标题栏: the layout's CustomActionBar (id customactionbar) sends its menu clicks here
     */
    protected void initActionbar() {
        // The layout must contain a view with this id, otherwise this returns null and the next
        // line throws a NullPointerException.
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
    }

    protected void initActionbar(int titleResId, boolean homeButtonEnabled) {
        initActionbar();
        mCustomActionBar.setTitle(getResources().getString(titleResId));
        mCustomActionBar.setHomeButtonEnabled(homeButtonEnabled);
    }

    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    public void showProgress(String msg) {
        mProgressDialog.show(msg);
    }

    public void dismissProgress() {
        // Makes the call harmless when no dialog is showing.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 申请权限; 被拒绝时弹出提示框, 只向下游发送 true。
     */
    public Observable<Boolean> checkPermissions(String title, String msg, String... permissions) {
        // Created on the first request and then reused for this activity.
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        // request emits one Boolean for the whole group, true only when every permission is
        // granted; after a refusal, subscribers receive no onNext at all.
        return mRxPermissions.request(permissions).doOnNext(granted -> {
            if (!granted) {
                DialogTemplate.showPermisstionDialog(this, title, msg);
            }
        }).filter(granted -> granted);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 标题栏返回键关闭界面
     */
    @Override
    public void onMenuClick(int viewId) {
        // Only the back icon is handled here; a subclass that overrides this for other ids should
        // call super to keep back working.
        if (viewId == R.id.iv_customactionbar_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        ((CartoolsApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }
}
