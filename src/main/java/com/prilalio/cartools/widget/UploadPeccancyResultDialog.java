/*
 * Full-screen dialog on a transparent background that shows whether a submission worked, with an
 * icon, a message, a detail line and a button. The caller uses showReuslt, which shows the dialog
 * and then fills in the views. The button passes the stored outcome to the listener and does not
 * close the dialog.
 */
package com.prilalio.cartools.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalio.cartools.R;

public class UploadPeccancyResultDialog extends Dialog {
    public final String succeedMsg = "已经提交成功啦";
    public final String failedMsg = "提交失败啦";
    private ImageView mIvResult;
    private TextView mTvResultMsg;
    private TextView tvResultSubMsg;
    private Button mBtnNext;
    /**
     * Outcome from the latest showReuslt call, read later by the button's click handler.
     */
    private boolean success;
    private onResultListener listener;

    public UploadPeccancyResultDialog(Context context) {
        super(context);
    }

    public UploadPeccancyResultDialog setResultListener(onResultListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_upload_peccancy_result);
        // MATCH_PARENT in both directions, set after setContentView so the window fills the
        // screen.
        getWindow().setLayout(-1, -1);
        mIvResult = (ImageView) findViewById(R.id.iv_result);
        mTvResultMsg = (TextView) findViewById(R.id.tv_result_msg);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        tvResultSubMsg = (TextView) findViewById(R.id.tv_result_sub_msg);
        // The listener is read when the click happens, so it may be set after the dialog has been
        // created.
        mBtnNext.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDialogResult(success);
            }
        });
    }

    public void showReuslt(boolean bSuccess, String resultString) {
        this.success = bSuccess;
        // show() must come first: on the first show the dialog runs onCreate, which looks up the
        // views set below.
        show();
        tvResultSubMsg.setText(resultString);
        mIvResult.setImageResource(success ? R.drawable.ic_upload_peccancy_result_ok : R.drawable.ic_upload_peccancy_result_failed);
        mTvResultMsg.setText(success ? succeedMsg : failedMsg);
        // The button text follows the outcome, and the message and icon are swapped the same way.
        mBtnNext.setText(success?"我知道啦":"返回上一级");
    }

    public interface onResultListener {
        void onDialogResult(boolean resultBoolean);
    }
}
