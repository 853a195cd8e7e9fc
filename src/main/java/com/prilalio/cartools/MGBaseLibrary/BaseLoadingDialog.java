/*
 * Keeps at most one progress dialog shown at a time, in a static field shared by all callers.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.prilalio.cartools.widget.MGProgressDialog;

public class BaseLoadingDialog {

    public static MGProgressDialog loadDialog;

    public static void showLoadDialog(Activity context, FragmentManager fragmentManager, String message) {
        // A dialog still showing is dismissed before a new one replaces it; with a null activity
        // nothing new is shown.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        if (context != null) {
            loadDialog = new MGProgressDialog(context);
            loadDialog.setMessage(message);
            loadDialog.show();
        }
    }

    public static void dismiss() {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }
}
