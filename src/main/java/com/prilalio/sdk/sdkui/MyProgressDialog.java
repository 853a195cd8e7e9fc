package com.prilalio.sdk.sdkui;

import android.app.ProgressDialog;
import android.content.Context;

/** The download progress dialog of the upgrade screen. */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
    }
}
