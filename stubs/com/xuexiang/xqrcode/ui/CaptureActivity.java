// Stand-in for XQRCode's camera capture screen (com.xuexiang.xqrcode.ui.CaptureActivity): a plain
// stand-in of a device. It applies the theme passed under KEY_CAPTURE_THEME and shows the
// subclass's layout; there is no camera, so no picture is ever captured and analysed, and
// (re)starting the capture does nothing. Pictures from files are decoded by XQRCode.analyzeQRCode.
package com.xuexiang.xqrcode.ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CaptureActivity extends AppCompatActivity {
    public static final String KEY_CAPTURE_THEME = "key_capture_theme";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(KEY_CAPTURE_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(getCaptureLayoutId());
        initCaptureFragment();
    }

    protected abstract int getCaptureLayoutId();

    /** (Re)starts the camera capture: the stand-in has no camera. */
    protected void initCaptureFragment() {
    }

    /** Called with the captured picture and the decoded text of a code. */
    protected abstract void handleAnalyzeSuccess(Bitmap bitmap, String result);

    /** Called when a captured picture holds no code. */
    protected abstract void handleAnalyzeFailed();
}
