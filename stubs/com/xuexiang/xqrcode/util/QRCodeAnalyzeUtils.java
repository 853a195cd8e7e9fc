// Stand-in for XQRCode's QRCodeAnalyzeUtils (com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils): holds
// the callback of a QR picture decode (see XQRCode.analyzeQRCode).
package com.xuexiang.xqrcode.util;

import android.graphics.Bitmap;

public class QRCodeAnalyzeUtils {

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }
}
