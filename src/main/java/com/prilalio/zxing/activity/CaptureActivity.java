package com.prilalio.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.prilalio.cartools.R;
import com.prilalio.libbase.utils.ToastUtils;

/**
 * QR code scanner screen: the camera capture is XQRCode's. A decoded code goes back to the caller
 * with result code 100 and its text under "result".
 */
public class CaptureActivity extends com.xuexiang.xqrcode.ui.CaptureActivity {

    public static final int RESULT_CODE_SCAN = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_capture_cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected int getCaptureLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void handleAnalyzeSuccess(Bitmap bitmap, String result) {
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_CODE_SCAN, data);
        finish();
    }

    @Override
    protected void handleAnalyzeFailed() {
        ToastUtils.show("未识别到二维码");
    }
}
