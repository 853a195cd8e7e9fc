/*
 * Runs a QR and barcode scanning screen on top of the XQRCode capture activity, accepting codes
 * decoded from the camera or from a picked image. Both paths share one dispatch: text holding an
 * invite code goes to ConfirmInvite, and any other text, or the imeiNum value pulled from it, goes
 * to verifyImei. Each request shows a progress dialog and ends by opening a follow-up screen and
 * finishing, or by showing a message and restarting capture through initCaptureFragment. Buttons
 * close the screen, toggle the flashlight, pick an image, open a binding guide or switch to manual
 * entry.
 */
package com.prilalio.cartools.qrcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.BindActivity;
import com.prilalio.cartools.activity.DeviceBindActivity;
import com.prilalio.cartools.activity.EmptyActivity;
import com.prilalio.cartools.activity.QrcodeCropActivity;
import com.prilalio.cartools.activity.VerifyImeiActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VerifyImeiBean;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.PathUtils;
import com.prilalio.cartools.widget.MGProgressDialog;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.libbase.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xqrcode.ui.CaptureActivity;
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils;
import com.xuexiang.xutil.app.IntentUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ZxingScanActivity extends CaptureActivity implements View.OnClickListener {
    /**
     * The style is put under CaptureActivity's theme key, where the capture activity reads it.
     */
    public static void start(Activity activity, int style) {
        Intent it = new Intent(activity, ZxingScanActivity.class);
        it.putExtra(CaptureActivity.KEY_CAPTURE_THEME, style);
        activity.startActivity(it);
    }

    private static final String TAG = "Zxing";

    private ImageView cancelButton;
    private TextView tv_led, tv_scanner, tvAlbum, tvUnFindQrcode;

    private MGProgressDialog mgProgressDialog;
    private MGWarmDialog mgWarmDialog;
    private CommonDialogFragment mTipDialogFragment;
    private RxPermissions mRxPermissions;

    /**
     * 获取到Zxing二维码内容数据,扫描结果处理
     *
     * @param bitmap 二维码图片
     * @param result 扫描结果
     */
    @Override
    protected void handleAnalyzeSuccess(Bitmap bitmap, String result) {
        // Invite codes are checked before imeiNum, so text holding both is treated as an invite;
        // splitting with limit 2 keeps everything after the first "inviteCode=", so
        // "x?inviteCode=ab&y=1" yields "ab&y=1".
        ToastUtils.show("扫描成功");
        Log.i(TAG, "result:success:" + result);
        vibrate();
        if (result.contains("inviteCode")) {
            Log.d(TAG, "handleAnalyzeSuccess: invite_success");
            String[] parts = result.split("inviteCode=", 2);
            // Text containing "inviteCode" but not "inviteCode=", or with nothing after it, is
            // reported as a failed scan and capture restarts.
            if (parts.length < 2 || parts[1].isEmpty()) {
                handleAnalyzeFailed();
                initCaptureFragment();
                return;
            }
            String code = parts[1];
            ConfirmInvite(1, GlobalUserInfo.getUserInfo().getUserCode(), code);

        } else if (result.contains("imeiNum")) {
            //调后台接口验证
            Log.d(TAG, "handleAnalyze: imeiNum_success");
            // The lazy group stops at the first '&' or at the end, so "a?imeiNum=123&k=v" yields
            // "123"; if nothing matches, no request is made.
            Pattern pattern = Pattern.compile("imeiNum=(.*?)(?:$|&)");
            Matcher matcher = pattern.matcher(result);
            if (matcher.find()) {
                String imeiNub = matcher.group(1);
                Log.d(TAG, "handleAnalyzeSuccess: " + imeiNub);
                verifyImei(imeiNub);
            }

        } else {
            //调后台接口验证
            verifyImei(result);
        }
    }

    /**
     * Same dispatch as the camera overload, minus the bitmap; the picked-image decoder calls it.
     */
    protected void handleAnalyzeSuccess(String result) {
        ToastUtils.show("扫描成功");
        Log.i(TAG, "result:success:" + result);
        vibrate();
        if (result.contains("inviteCode")) {
            Log.d(TAG, "handleAnalyzeSuccess: invite_success");
            String[] parts = result.split("inviteCode=", 2);
            if (parts.length < 2 || parts[1].isEmpty()) {
                handleAnalyzeFailed();
                initCaptureFragment();
                return;
            }
            String code = parts[1];
            ConfirmInvite(1, GlobalUserInfo.getUserInfo().getUserCode(), code);

        } else if (result.contains("imeiNum")) {
            //调后台接口验证
            Log.d(TAG, "handleAnalyze: imeiNum_success");
            Pattern pattern = Pattern.compile("imeiNum=(.*?)(?:$|&)");
            Matcher matcher = pattern.matcher(result);
            if (matcher.find()) {
                String imeiNub = matcher.group(1);
                Log.d(TAG, "handleAnalyzeSuccess: " + imeiNub);
                verifyImei(imeiNub);
            }

        } else {
            //调后台接口验证
            verifyImei(result);
        }
    }

    /**
     * 获取到Zxing二维码内容数据,扫描失败,未发现条形码/二维码
     */
    @Override
    protected void handleAnalyzeFailed() {
        // Only a toast and a log entry; callers that want capture restarted call
        // initCaptureFragment themselves.
        ToastUtils.show("扫描失败");
        Log.d(TAG, "result:fail");
    }
    /**
     * Request codes matched in onActivityResult; REQUEST_IMAGE is the one the album button
     * launches with.
     */
    private static final int REQUEST_PIC_FROM_ALBUM = 4;
    public static final int REQUEST_IMAGE = 112;
    /**
     * Set to this in initview and used as the Context inside the anonymous network and decode
     * callbacks.
     */
    private Activity mContext;

    /**
     * 解析所选图片中的二维码
     */
    private void getAnalyzeQRCodeResult(final Uri url) {
        //二维码解析为文本
        XQRCode.analyzeQRCode(PathUtils.getFilePathByUri(mContext, url), new QRCodeAnalyzeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                Log.d(TAG, "解析结果:" + result);
                // A picked image's decoded text enters the same dispatch as a camera scan.
                ZxingScanActivity.this.handleAnalyzeSuccess(result);
            }

            @Override
            public void onAnalyzeFailed() {
                Log.d(TAG, "解析二维码失败");
                // A picked image with no readable code only shows the failure toast.
                handleAnalyzeFailed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview looks up views by id, so it runs after super.onCreate.
        super.onCreate(savedInstanceState);
        initview();
        XQRCode.setAutoFocusInterval(1000);
    }

    private void initview() {
        mContext = this;
        cancelButton = (ImageView) findViewById(R.id.iv_back);
        tv_led = (TextView) findViewById(R.id.tv_led);
        tv_scanner = (TextView) findViewById(R.id.tv_scanner);
        tvAlbum = (TextView) findViewById(R.id.tvAlbum);
        tvUnFindQrcode = (TextView) findViewById(R.id.tv_un_find_qrcode);
        tv_scanner.setOnClickListener(this);
        tvUnFindQrcode.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        tv_led.setOnClickListener(this);
        tvAlbum.setOnClickListener(this);

        // One progress dialog is shared by the invite and device-verification requests.
        mgProgressDialog = new MGProgressDialog(this);

        // Configured as a single-button error dialog by hiding its cancel button.
        mgWarmDialog = new MGWarmDialog(this);
        mgWarmDialog.setTitle("二维码识别错误");
        mgWarmDialog.setContent("未发现二维码/条形码");
        mgWarmDialog.setConfirmText("确定");
        mgWarmDialog.setCancelBtnGone();

    }

    /**
     * 启动相册，获取图片
     *
     */
    public static Intent getPhotoPickIntent() {
        // Picks from the external images collection of the media store.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return intent;
    }


    @Override
    protected int getCaptureLayoutId() {
        // The capture activity inflates this layout, which must hold every view id initview looks
        // up.
        return R.layout.activity_zxing_scan;
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrator.vibrate takes milliseconds, so each successful scan buzzes for 200 ms.
        vibrator.vibrate(200);
    }

    /**
     * 接受邀请
     */
    private void ConfirmInvite(final int state, String usercode, String code) {
        // state only picks the progress text in onReqStart: 1 and 2 each show a message and any
        // other value shows none; the scan path always passes 1.
        ApiClient.ConfirmInvite(state, usercode, code, new BaseListener() {
            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常");
                mgProgressDialog.dismiss();
                initCaptureFragment();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("应用异常");
                mgProgressDialog.dismiss();
                initCaptureFragment();
            }

            @Override
            public void onResponse(JSONObject response) {
                mgProgressDialog.dismiss();
                try {
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error == 0) {
                        //接受成功
                        Intent intent = new Intent(mContext, EmptyActivity.class);
                        startActivity(intent);
                        ToastUtils.show(reason);
                        EventBus.getDefault().post(new MessageEvent("event_message_refresh_userinfo"));
                        finish();
                    } else {
                        finish();
                        ToastUtils.show(reason);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response takes the same path as a network error: dismiss the
                    // dialog and restart capture.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            @Override
            public void onReqStart() {
                if (state == 1) {
                    mgProgressDialog.show("绑定中");
                } else if (state == 2) {
                    mgProgressDialog.show("已拒绝");
                }
            }
        });
    }

    /**
     * 验证设备参数
     */
    private void verifyImei(String deviceParams) {
        GlobalLog.E("zxing:imei " + deviceParams);

        // The progress text is also set in onReqStart, so the dialog shows whichever call runs
        // last.
        mgProgressDialog.show("验证中");
        ApiClient.verifyImei(deviceParams, new BaseListener() {
            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常");
                if (mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                initCaptureFragment();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("应用异常");
                if (mgProgressDialog.isShowing()) {
                    mgProgressDialog.dismiss();
                }
                initCaptureFragment();
            }

            @Override
            public void onResponse(JSONObject response) {
                mgProgressDialog.dismiss();
                try {
                    int error = response.getInt("error");
                    if (error == 0) {
                        //验证通过
                        Log.d(TAG, "onResponse: got");
                        // The whole response is parsed again into VerifyImeiBean to reach the
                        // admin flag and the binding fields.
                        VerifyImeiBean bean = JSON.parseObject(response.toString(), VerifyImeiBean.class);
                        boolean isAdmin = bean.getResult().isIsAdmin();
                        // An admin gets DeviceBindActivity with the raw scanned parameters; anyone
                        // else gets BindActivity with the object name, object id and user name
                        // from the result, and both routes close this screen.
                        if (isAdmin) {
                            //管理员
                            Intent intent = new Intent(mContext, DeviceBindActivity.class);
                            intent.putExtra("qrcode", deviceParams);
                            startActivity(intent);
                        } else {
                            //跳转绑定界面
                            Intent intent = new Intent(mContext, BindActivity.class);
                            intent.putExtra("objectname", bean.getResult().getObjectName());
                            intent.putExtra("objectid", bean.getResult().getObjectid());
                            intent.putExtra("name", bean.getResult().getUserName());
                            startActivity(intent);
                        }
                        finish();
                    } else if (error == 30002) {
                        //验证不通过
                        mTipDialogFragment = CommonDialogFragment.newInstance(mContext, false, R.layout.dialog_imei_tip);
                        mTipDialogFragment.setText(R.id.tvContent, R.string.qrcode_error_details);
                        mTipDialogFragment.setText(R.id.tvTitle, R.string.qrcode_error_title);
                        mTipDialogFragment.addItemClickListener(R.id.tvCancel, (v) -> {
                            mTipDialogFragment.dismiss();
                            initCaptureFragment();
                        });
                        mTipDialogFragment.show(getSupportFragmentManager(), "1");
                    } else {
                        Log.d(TAG, "onResponse: default");
                        mTipDialogFragment = CommonDialogFragment.newInstance(mContext, false, R.layout.dialog_imei_tip);
                        mTipDialogFragment.setText(R.id.tvContent, response.getString("reason"));
                        mTipDialogFragment.setText(R.id.tvTitle, R.string.qrcode_error_title);
                        mTipDialogFragment.addItemClickListener(R.id.tvCancel, (v) -> {
                            mTipDialogFragment.dismiss();
                            initCaptureFragment();
                        });
                        mTipDialogFragment.show(getSupportFragmentManager(), "1");
                        mgProgressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }

            }

            @Override
            public void onReqStart() {
                mgProgressDialog.show("验证中");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvAlbum:
                try {
                    // The document picker filtered to images returns with REQUEST_IMAGE; without
                    // an app to handle it a toast is shown instead.
                    startActivityForResult(IntentUtils.getDocumentPickerIntent("image/*"), REQUEST_IMAGE);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show("系统未安装手机相册应用");
                }
                break;
            case R.id.tv_led:
                // The view's selected state mirrors the flashlight, so each tap flips both
                // together.
                if (tv_led.isSelected() == false) {
                    tv_led.setSelected(true);
                    XQRCode.switchFlashLight(true);
                } else {
                    tv_led.setSelected(false);
                    XQRCode.switchFlashLight(false);
                }
                break;
            case R.id.tv_un_find_qrcode:
                startActivity(new Intent(this, com.prilalio.cartools.ui.device.activity.BindDeviceGuideActivity.class));
                break;
            case R.id.tv_scanner://跳转到手动输入界面
                // Manual entry replaces this screen rather than stacking on top of it.
                startActivity(new Intent(ZxingScanActivity.this, VerifyImeiActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as a cancelled pick, ends handling here for every request code, so
        // later branches can read data without a null check.
        if (data == null) {
            return;
        }

        // resultCode is not checked here; any returned data with a URI is decoded.
        if (requestCode == REQUEST_IMAGE && data != null) {
            final Uri uri = data.getData();
            getAnalyzeQRCodeResult(uri);
        }

        if (requestCode == REQUEST_PIC_FROM_ALBUM && resultCode == RESULT_OK) {
            Uri originalUri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            ContentResolver resolver = getContentResolver();
            //获取图片
            Cursor cursor = resolver.query(originalUri, proj, null, null, null);
            cursor.moveToFirst();
            String imgPath = cursor.getString(cursor.getColumnIndex(proj[0]));
            cursor.close();
            //获取裁剪的图片
            Intent intent = new Intent(this, QrcodeCropActivity.class);
            intent.putExtra("isFromRegister", true);
            intent.putExtra("imgPath", imgPath);
            this.startActivityForResult(intent, 0x0A);
        }

        // The crop screen returns the cropped picture's path under "bitmap"; its code is read
        // like a picture picked from the album.
        if (requestCode == 0x0A && resultCode == RESULT_OK) {
            getAnalyzeQRCodeResult(Uri.fromFile(new java.io.File(data.getStringExtra("bitmap"))));
        }
    }
}
