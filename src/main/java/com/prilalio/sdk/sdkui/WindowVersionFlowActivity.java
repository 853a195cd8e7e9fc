/*
 * Runs as a full-screen, title-less host that takes a VersionInfo from the "versionInfo" intent
 * extra, shows SimDialogVersionFragment for it, and acts on the choice through the
 * FragmentListener callbacks. Choosing update starts a CheckVersionUtil download, whose progress,
 * success and failure come back through upgradeInterface. These show a horizontal progress dialog
 * in whole megabytes, then open the saved file or finish on failure. Choosing later reports status
 * "1" for the app key and version code, then finishes. If the intent carries no VersionInfo, no
 * dialog is shown.
 */
package com.prilalio.sdk.sdkui;

import android.app.Activity;
import com.prilalio.sdk.sdkui.MyProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.lidroid.xutils.http.HttpHandler;
import com.prilalio.libbase.utils.LogUtil;
import com.prilalio.sdk.CheckVersionUtil;
import com.prilalio.sdk.SDKVersionOperateUtil;
import com.prilalio.sdk.VersionInfo;
import com.prilalio.sdk.VersionSystemInfoUtil;

import java.io.File;

public class WindowVersionFlowActivity extends Activity implements SimDialogVersionFragment.FragmentListener {

    private final String TAG = "WindowVersionFlowActivity";

    private Context context;
    /**
     * Built by the first progress callback and cleared on success, failure or destroy, so null
     * means no download dialog is up.
     */
    MyProgressDialog myProgressDialog;
    /**
     * Handle returned by xutilesUILoadApk, kept so onDestroy can cancel the download.
     */
    HttpHandler handler = null;
    /**
     * Saved package path from a successful download, reopened by onActivityResult.
     */
    private String minstallPath;

    private SimDialogVersionFragment simDialogHomeFragment;
    /**
     * Set from the intent in onCreate and replaced in startLoadApk. cancleLoadApk uses it to
     * report the status.
     */
    private VersionInfo.ResultBean verResultBean;

    private CheckVersionUtil.UpgradeUIInterface upgradeInterface = new CheckVersionUtil.UpgradeUIInterface() {
        @Override
        public void autoLoadApkSucess(String savePath, String appName) {
            // The path is stored before opening, so onActivityResult can open the same file again.
            minstallPath = savePath;
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
                myProgressDialog = null;
            }
            SDKVersionOperateUtil.openFile(new File(minstallPath), context);
        }

        @Override
        public void loadApkProgress(String id, long total, long current) {
            // The first call builds and shows the dialog with its maximum taken from that call's
            // total. Later calls only move the progress, so the maximum stays fixed. Both values
            // are cut to int: if byte2MBDouble gives 12.9 and 3.4, the bar shows 3 of 12.
            if (myProgressDialog == null) {
                myProgressDialog = new MyProgressDialog(context);
                myProgressDialog.setTitle("温馨提示");
                myProgressDialog.setCanceledOnTouchOutside(false);
                myProgressDialog.setIcon(android.R.drawable.ic_popup_sync);
                myProgressDialog.setMessage("版本正在下载中......");
                myProgressDialog.setProgressStyle(myProgressDialog.STYLE_HORIZONTAL);
                int currentMB = (int) VersionSystemInfoUtil.byte2MBDouble(current);
                int totalMB = (int) VersionSystemInfoUtil.byte2MBDouble(total);
                myProgressDialog.setProgress(currentMB);
                myProgressDialog.setMax(totalMB);
                myProgressDialog.show();
            } else {
                if (myProgressDialog != null) {
                    int currentMB = (int) VersionSystemInfoUtil.byte2MBDouble(current);
                    myProgressDialog.setProgress(currentMB);
                }
            }

        }

        @Override
        public void onLoadFailure(String msg) {
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
                myProgressDialog = null;
            }
            // A failed download ends the whole activity; the update dialog is not offered again.
            finish();
        }

        @Override
        public void startOnLoadApk() {

        }
    };


    private void setDialogArguments(VersionInfo versionInfo) {
        // An existing dialog under the same tag is dismissed first, so a repeat call replaces the
        // dialog instead of stacking a second one.
        simDialogHomeFragment = (SimDialogVersionFragment) getFragmentManager().findFragmentByTag("007");
        if (simDialogHomeFragment != null) {
            simDialogHomeFragment.dismiss();
            simDialogHomeFragment = null;
        }
        // This activity becomes the listener, and the VersionInfo travels in the arguments for
        // onCreateView to read.
        simDialogHomeFragment = new SimDialogVersionFragment(this);
        Bundle args = new Bundle();
        args.putSerializable("versionInfo", versionInfo);
        simDialogHomeFragment.setArguments(args);
        simDialogHomeFragment.show(getFragmentManager(), "007");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = WindowVersionFlowActivity.this;

        Intent intent = getIntent();
        if (intent != null) {
            VersionInfo versionInfo = (VersionInfo) intent.getSerializableExtra("versionInfo");
            if (versionInfo != null) {
                verResultBean = versionInfo.getResult();
                setDialogArguments(versionInfo);
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly, since the fragment itself cannot be cancelled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running download and closes both dialogs so neither is left open once the
        // activity is gone.
        if (handler != null) {
            handler.cancel();
        }
        if (simDialogHomeFragment != null && simDialogHomeFragment.getFragmentManager() != null) {
            simDialogHomeFragment.dismiss();
            simDialogHomeFragment = null;
        }
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
            myProgressDialog = null;
        }
        finish();
    }


    @Override
    public void startLoadApk(VersionInfo.ResultBean verResultBean) {
        // The bean from the dialog replaces the one taken from the intent, and the download below
        // reads its app key.
        this.verResultBean = verResultBean;

        LogUtil.d(TAG, "startOnLoadApk " + "执行下载apk的任务" + "apkUrl= " + verResultBean.getDownload_url());

        // The returned handle is kept for onDestroy. Progress and results arrive through
        // upgradeInterface.
        handler = CheckVersionUtil.getInstance().xutilesUILoadApk(context, WindowVersionFlowActivity.this.verResultBean.getAppKey(), verResultBean, upgradeInterface);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回后若已有下载好的安装包，则再次打开安装
        if (requestCode == 10012 && minstallPath != null) {
            SDKVersionOperateUtil.openFile(new File(minstallPath), context);
        }
        // The activity finishes whatever the request code or result.
        finish();
    }

    @Override
    public void cancleLoadApk() {
        LogUtil.d(TAG, "cancleLoadApk " + "用户点击了下次再说,回复本地更新失败");
        // Status is reported only when a bean exists, but the activity closes in every case.
        if (verResultBean != null) {
            CheckVersionUtil.getInstance().upgradeApkStatus(context, verResultBean.getAppKey(), verResultBean.getVersion_code(), "1");
        }
        WindowVersionFlowActivity.this.finish();
    }
}
