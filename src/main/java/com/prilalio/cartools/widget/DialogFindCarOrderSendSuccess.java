/*
 * Shows a centred success dialog with a message and an icon for a finished photo or video capture,
 * and closes it by itself five seconds after it is shown. The constructor inflates the layout,
 * keeps the text and image views, and loads both message strings up front. The two public show
 * methods set the text and icon, then call show(), which restarts the timer on the shared handler.
 * dismiss() clears that handler before closing, so an auto-close from an earlier show cannot fire
 * later.
 */
package com.prilalio.cartools.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalio.cartools.R;

public class DialogFindCarOrderSendSuccess extends Dialog {
    private Handler mHandler = new Handler();
    private View mContentView;
    private TextView tvContent;
    private final ImageView ivImage;
    private String imageSucceedTxt;
    private String videoSucceedTxt;

    public DialogFindCarOrderSendSuccess(Context context) {
        super(context, R.style.loading_dialog);
        mContentView = getLayoutInflater().inflate(R.layout.layout_findcar_dialog, null);
        tvContent = mContentView.findViewById(R.id.content);
        ivImage = mContentView.findViewById(R.id.iv_image);
        setContentView(mContentView);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        imageSucceedTxt = context.getString(R.string.findcar_order_send_success_dialog_content);
        videoSucceedTxt = context.getString(R.string.findcar_order_video_send_success_dialog_content);

        // A dimAmount of 0 keeps the screen behind the dialog from darkening; setAttributes also
        // pushes the gravity set above to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Without this, a pending auto-close would stay queued after a manual dismiss and could
        // close a later showing early.
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    public void showImageCatrueSucceed() {
        tvContent.setText(imageSucceedTxt);
        ivImage.setImageResource(R.drawable.ic_captrue_photo_succeed);
        show();
    }

    public void showVideoCatrueSucceed() {
        tvContent.setText(videoSucceedTxt);
        ivImage.setImageResource(R.drawable.ic_captrue_video_succeed);
        show();
    }

    /**
     * Every show posts a new five-second close, replacing any close still pending.
     */
    @Override
    public void show() {
        // closes itself after five seconds
        mHandler.removeCallbacksAndMessages(null);
        // The no-argument Handler runs this on the looper of the thread that built the dialog, so
        // the close happens on that thread.
        mHandler.postDelayed(() -> {
            dismiss();
        }, 5000);
        super.show();
    }
}
