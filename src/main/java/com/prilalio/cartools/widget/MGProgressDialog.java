/*
 * A loading dialog with an animated frame image and an optional message. It is centered and cannot
 * be closed by Back or an outside touch, so code must dismiss it. show starts the frame animation
 * and dismiss stops it. The setMessage overloads return this, so show(msg) sets the text and then
 * shows.
 */
package com.prilalio.cartools.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalio.cartools.R;

public class MGProgressDialog extends Dialog {

    private View mContentView;
    private ImageView mIvProgress;

    public MGProgressDialog(Context context) {
        super(context, R.style.loading_dialog);
        // Inflated with no parent, so layout params on the root come from setContentView, not the
        // XML.
        mContentView = getLayoutInflater().inflate(R.layout.layout_progress_generic, null);
        mIvProgress = (ImageView) mContentView.findViewById(R.id.iv_loading);
        setContentView(mContentView);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void show(String msg) {
        setMessage(msg).show();
    }

    public void show(int messageResId) {
        setMessage(messageResId).show();
    }

    public MGProgressDialog setMessage(String msg) {
        // Each call looks up tip_text_view again. A layout without that view makes setMessage do
        // nothing instead of failing.
        TextView textView = (TextView) mContentView.findViewById(R.id.tip_text_view);
        if (textView != null) {
            textView.setText(msg);
        }
        return this;
    }

    public MGProgressDialog setMessage(int messageResId) {
        TextView textView = (TextView) mContentView.findViewById(R.id.tip_text_view);
        if (textView != null) {
            textView.setText(messageResId);
        }
        return this;
    }

    public MGProgressDialog setMessage(CharSequence msg) {
        TextView textView = (TextView) mContentView.findViewById(R.id.tip_text_view);
        if (textView != null) {
            textView.setText(msg);
        }
        return this;
    }

    /**
     * Acts on the dialog passed in, not on this one; null or a dialog that is not showing is
     * ignored.
     */
    public void setProgressDismiss(MGProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void show() {
        // The animation starts after the window is shown. The image's drawable must be an
        // AnimationDrawable, or the cast throws.
        super.show();
        ((AnimationDrawable) mIvProgress.getDrawable()).start();
    }

    /**
     * Stops the frame animation before the window is removed, with the same AnimationDrawable
     * requirement as show.
     */
    @Override
    public void dismiss() {
        ((AnimationDrawable) mIvProgress.getDrawable()).stop();
        super.dismiss();
    }


}
