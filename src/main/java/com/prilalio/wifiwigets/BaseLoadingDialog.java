/*
 * Keeps at most one loading dialog in a static field: showing a new one dismisses the previous
 * one, and dismiss() closes it and clears the field.
 */
package com.prilalio.wifiwigets;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class BaseLoadingDialog {

    public static MGProgressDialog loadDialog;

    public static void showLoadDialog(Activity activity,FragmentManager manager,String msg){

        if(loadDialog!=null){
            loadDialog.dismiss();
        }

        // With a null activity the previous dialog is only dismissed and no new one is created.
        if (activity!=null) {
            loadDialog = new MGProgressDialog(activity);
            loadDialog.setMessage(msg);
            loadDialog.show();
        }

    }

    public static void dismiss(){
        if(loadDialog!=null){
            loadDialog.dismiss();
            loadDialog = null;
        }
    }
}
