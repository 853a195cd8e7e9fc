/*
 * Static helpers that build and immediately show platform AlertDialogs. Two are permission prompts
 * whose setting button hands the activity to Tools.intent2AppDetails, and the others are generic
 * one- and two-button dialogs.
 */
package com.prilalio.wifiwigets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.prilalio.MGBaseLibrary.Tools;
import com.prilalio.wifirecorder.R;

public class DialogTemplate {

    /**
     * Cancel, a back press or an outside touch simply closes the prompt and leaves the activity
     * running.
     */
    public static void showPermisstionDialog(Activity activity,String title,String message){

        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.global_setting), (dialog, which) -> {
            dialog.dismiss();
            Tools.intent2AppDetails(activity);
        }).setNegativeButton(activity.getString(R.string.global_cancel), (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Back presses and outside touches are ignored, and cancel finishes the activity, so the user
     * either takes the settings route or leaves this screen.
     */
    public static void showPermisstionDialogNotCancelable(Activity activity,String title,String message){

        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.global_setting), (dialog, which) -> {
                    dialog.dismiss();
                    Tools.intent2AppDetails(activity);
                }).setNegativeButton(activity.getString(R.string.global_cancel), (dialog, which) -> {
            dialog.dismiss();

            activity.finish();
        }).show();
    }

    /**
     * @描述 单按钮对话框
     */
    public static AlertDialog showSingleButtonDialog(Activity activity, boolean cancelable, String title, @Nullable String message, String positiveButtonStr, DialogInterface.OnClickListener positiveButtonlistener) {

        // Returned already shown so the caller can dismiss it later. The platform dialog closes
        // itself after a button's listener runs, and a null listener just closes it.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setCancelable(cancelable)
                .setMessage(message)
                .setPositiveButton(positiveButtonStr, positiveButtonlistener)
                .show();
    }

    /**
     * @描述 双按钮对话框
     */
    public static AlertDialog buidDoubleButtonDialog(Activity activity, boolean cancelable, String title, @Nullable String message, String positiveButtonStr, DialogInterface.OnClickListener positiveButtonlistener, String negativeButtonStr, DialogInterface.OnClickListener negativeButtonlistener) {

        // Same as the single-button form with a negative button added; either listener may be
        // null.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setCancelable(cancelable)
                .setMessage(message)
                .setPositiveButton(positiveButtonStr, positiveButtonlistener)
                .setNegativeButton(negativeButtonStr, negativeButtonlistener)
                .show();
    }
}
