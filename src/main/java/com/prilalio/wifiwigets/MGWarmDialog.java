/*
 * A modal confirm dialog with a title, a body text and confirm and cancel buttons. Back and
 * outside touches are disabled, so only a button press or a dismiss call from code closes it. The
 * setters return the dialog, so it can be built in one chain. onClick reports the pressed button
 * to the optional listener and then dismisses.
 */
package com.prilalio.wifiwigets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilalio.wifirecorder.R;

public class MGWarmDialog extends Dialog implements View.OnClickListener {
    private View mContentView;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnConfirm;
    private Button mBtnCancel;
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
        // Each button first notifies the listener, if one is set, and then dismisses. A null
        // listener still lets either button close the dialog.
        int vId = v.getId();
        if (vId == R.id.btn_dialog_confirm){
            if (mWarmDialogListener != null){
                mWarmDialogListener.onConfirmClickListener();
            }
            dismiss();
        }else if (vId == R.id.btn_dialog_cancel){
            if (mWarmDialogListener != null){
                mWarmDialogListener.onCancelClickListener();
            }
            dismiss();
        }
    }

    /**
     * Hides the divider and the cancel button together and swaps the confirm button's background.
     * The divider is found through the dialog, which works because setContentView has already run.
     */
    public MGWarmDialog setCancelBtnGone(){
        findViewById(R.id.btn_dividline).setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        mBtnConfirm.setBackgroundResource(R.drawable.selector_warm_dialog_btn);
        return this;
    }

    public MGWarmDialog setTitle(String title){
        // Setting a title also forces the title view to be visible.
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        return this;
    }

    public MGWarmDialog setTitle(String title, int color){
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        // color is an ARGB colour value, not a colour resource id, because setTextColor(int) takes
        // the colour itself.
        mTvTitle.setTextColor(color);
        return this;
    }

    public MGWarmDialog setContent(String content){
        mTvContent.setText(content);
        return this;
    }

    public MGWarmDialog setContent(String content, int color){
        mTvContent.setText(content);
        mTvContent.setTextColor(color);
        return this;
    }

    public MGWarmDialog setConfirmText(String btnText){
        mBtnConfirm.setText(btnText);
        return this;
    }

    public MGWarmDialog setConfirmText(String btnText, int color){
        mBtnConfirm.setText(btnText);
        mBtnConfirm.setTextColor(color);
        return this;
    }

    public MGWarmDialog setCancelText(String btnText){
        mBtnCancel.setText(btnText);
        return this;
    }

    public MGWarmDialog setCancelText(String btnText, int color){
        mBtnCancel.setText(btnText);
        mBtnCancel.setTextColor(color);
        return this;
    }

    public MGWarmDialog setWarmDialogListener(WarmDialogListener warmDialogListener){
        mWarmDialogListener = warmDialogListener;
        return this;
    }


    /**
     * Callbacks run from onClick before the dialog dismisses.
     */
    public interface WarmDialogListener{
        void onCancelClickListener();
        void onConfirmClickListener();
    }
}
