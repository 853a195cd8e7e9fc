package com.prilalio.wifirecorder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prilalio.libbase.utils.ToastUtils;
import com.prilalio.wifiwigets.DialogTemplate;
import com.prilalio.wifiwigets.MGProgressDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

/**
 * 记录仪界面基类: 吐司、进度框和权限申请。子类自己调用 setContentView。
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity mContext;

    private MGProgressDialog mProgressDialog;

    private RxPermissions mRxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mProgressDialog = new MGProgressDialog(this);
    }

    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    public void showProgress(String msg) {
        mProgressDialog.show(msg);
    }

    public void dissMissProgress() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 申请权限; 被拒绝时弹出提示框, 只向下游发送 true。
     */
    public Observable<Boolean> checkPermissions(String title, String msg, String... permissions) {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        return mRxPermissions.request(permissions).doOnNext(granted -> {
            if (!granted) {
                DialogTemplate.showPermisstionDialog(this, title, msg);
            }
        }).filter(granted -> granted);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        dissMissProgress();
        super.onDestroy();
    }
}
