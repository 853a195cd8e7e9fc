/*
 * A modal loading dialog: a centred view with an animated image and a line of text, which neither
 * back nor an outside touch can close. The show and dismiss overrides start and stop the image's
 * frame animation. The setMessage overloads return the dialog, so text can be set and the dialog
 * shown in one chain.
 */
package com.prilalio.wifiwigets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalio.wifirecorder.R;

public class MGProgressDialog extends Dialog {
    private View mContentView;
    private ImageView mIvProgress;

    public MGProgressDialog(Context context) {
        super(context, R.style.loading_dialog);
        mContentView = getLayoutInflater().inflate(R.layout.layout_progress_generic, null);
        mIvProgress = (ImageView) mContentView.findViewById(R.id.iv_loading);
        setContentView(mContentView);
        // Changing the window attributes centres the dialog on screen.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void show(String msg) {
        setMessage(msg).show();
    }

    public void show(int resId) {
        setMessage(resId).show();
    }

    public MGProgressDialog setMessage(String message) {
        TextView messageView = ((TextView) mContentView.findViewById(R.id.tip_text_view));
        // If the layout has no tip_text_view, the text is skipped without error.
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    /**
     * The int is handled as a string resource id by TextView.setText, not as a number to display.
     */
    public MGProgressDialog setMessage(int message) {
        TextView messageView = ((TextView) mContentView.findViewById(R.id.tip_text_view));
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public MGProgressDialog setMessage(CharSequence message) {
        TextView messageView = ((TextView) mContentView.findViewById(R.id.tip_text_view));
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    /**
     * Acts on the dialog passed in, which need not be this one; it does nothing if that dialog is
     * null or not showing.
     */
    public void setProgressDismiss(MGProgressDialog mgProgressDialog) {
        if ((mgProgressDialog != null) && (mgProgressDialog.isShowing()))
            mgProgressDialog.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The iv_loading image must hold an AnimationDrawable, or this cast throws. The window is
        // shown first, then the animation is started.
        AnimationDrawable drawable = (AnimationDrawable) mIvProgress.getDrawable();
        drawable.start();
    }

    @Override
    public void dismiss() {
        // The animation is stopped before the window goes away.
        AnimationDrawable drawable = (AnimationDrawable) mIvProgress.getDrawable();
        drawable.stop();
        super.dismiss();
    }
}
