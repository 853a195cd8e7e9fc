/*
 * A centered confirm-and-cancel dialog with a title, body text and two buttons. Its setters return
 * this, so callers can chain them before show. Either button first notifies the optional listener,
 * then dismisses. The dialog cannot be cancelled by Back or an outside touch, so only the buttons
 * or code close it.
 */
package com.prilalio.cartools.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilalio.cartools.R;

public class MGWarmDialog extends Dialog implements View.OnClickListener {

    private View mContentView;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnConfirm;
    private Button mBtnCancel;
    /**
     * Optional; when null, the buttons only dismiss.
     */
    private WarmDialogListener mWarmDialogListener;

    public MGWarmDialog(Context context) {
        super(context, R.style.loading_dialog);
        mContentView = getLayoutInflater().inflate(R.layout.layout_warm_dialog, null);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_dialog_title);
        mTvContent = (TextView) mContentView.findViewById(R.id.tv_dialog_content);
        mBtnConfirm = (Button) mContentView.findViewById(R.id.btn_dialog_confirm);
        mBtnCancel = (Button) mContentView.findViewById(R.id.btn_dialog_cancel);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        setContentView(mContentView);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_confirm:
                if (mWarmDialogListener != null) {
                    mWarmDialogListener.onConfirmClickListener();
                }
                dismiss();
                break;
            case R.id.btn_dialog_cancel:
                if (mWarmDialogListener != null) {
                    mWarmDialogListener.onCancelClickListener();
                }
                dismiss();
                break;
        }
    }

    /**
     * Turns the dialog into a single-button one by hiding the cancel button and the divider and
     * giving the confirm button the single-button background. The divider is found on the dialog,
     * which works because the constructor has already set the content view.
     */
    public MGWarmDialog setCancelBtnGone(){
        findViewById(R.id.btn_dividline).setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        mBtnConfirm.setBackgroundResource(R.drawable.selector_warm_dialog_btn);
        return this;
    }
    /**
     * This overloads Dialog.setTitle(CharSequence) for String arguments. It fills the text view in
     * the layout and makes it visible, not the window title.
     */
    public MGWarmDialog setTitle(String msg) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(msg);
        return this;
    }

    public MGWarmDialog setContent(String msg) {
        mTvContent.setText(msg);
        return this;
    }

    /**
     * vis is a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public MGWarmDialog setConfirmVis(int vis){
        mBtnConfirm.setVisibility(vis);
        return this;
    }

    public MGWarmDialog setConfirmText(String msg) {
        mBtnConfirm.setText(msg);
        return this;
    }
    /**
     * color is a color int, not a resource id.
     */
    public MGWarmDialog setConfirmText(String msg,int color) {
        mBtnConfirm.setText(msg);
        mBtnConfirm.setTextColor(color);
        return this;
    }

    public MGWarmDialog setCancelText(String msg) {
        mBtnCancel.setText(msg);
        return this;
    }


    /**
     * color is a color int, as with setConfirmText.
     */
    public MGWarmDialog setCancelText(String msg,int color) {
        mBtnCancel.setText(msg);
        mBtnCancel.setTextColor(color);
        return this;
    }

    public MGWarmDialog setWarmDialogListener(WarmDialogListener warmDialogListener) {
        mWarmDialogListener = warmDialogListener;
        return this;
    }

    /**
     * One callback per button; neither callback needs to dismiss the dialog itself.
     */
    public interface WarmDialogListener {
        void onConfirmClickListener();

        void onCancelClickListener();
    }
}
