/*
 * Shows short toasts through one shared Toast built from the application context, swapping its
 * text so rapid calls replace each other instead of queueing. On API 28 and later a toast still on
 * screen is cancelled before it is shown again. Any exception is logged rather than thrown.
 */
package com.prilalio.libbase.utils;

import android.os.Build;
import android.widget.Toast;

import com.prilalio.libbase.BaseApplication;

/**
 * 单例 Toast
 */
public class ToastUtils {
    private static final String TAG = "ToastUtils";
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void show(String msg) {
        try {
            if (sToast != null) {
                sToast.setText(msg);
            } else {
                sToast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
            }
            // getView can be null for text toasts on newer releases, so it is checked before
            // isShown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                if (sToast.getView() != null && sToast.getView().isShown())
                    sToast.cancel();
            sToast.show();
        } catch (Exception e) {
            LogUtil.d(TAG, e.getLocalizedMessage());
        }
    }

    public static void show(int msgId) {
        try {
            if (sToast != null) {
                sToast.setText(msgId);
            } else {
                sToast = Toast.makeText(BaseApplication.getInstance(), msgId, Toast.LENGTH_SHORT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                if (sToast.getView() != null && sToast.getView().isShown())
                    sToast.cancel();
            sToast.show();
        } catch (Exception e) {
            LogUtil.d(TAG, e.getLocalizedMessage());
        }
    }
}
