/*
 * Shows a bottom sheet with report, delete and cancel entries on top of BaseDialog, choosing
 * between report and delete by the layoutType passed at construction. Clicks are passed unchanged
 * to the listener, which must decide what to do and whether to close. A touch on the background
 * plays the exit animation.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.prilalio.cartools.R;

public class SquareDetailsReportDialog extends BaseDialog {
    private View mRootView;
    private View mMainMenu;
    private OnReportPopupClickListener mOnReportPopupClickListener;

    /**
     * layoutType 2 shows report and hides delete, 1 does the opposite, and any other value leaves
     * the layout's default visibility.
     */
    public SquareDetailsReportDialog(final Context context, int layoutType) {
        super(context);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.report_pop_layout, null);
        mRootView.setOnTouchListener(this);
        mMainMenu = mRootView.findViewById(R.id.ll_main);
        mRootView.findViewById(R.id.tv_report).setOnClickListener(this);
        mRootView.findViewById(R.id.tvDelete).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        setContentView(mRootView);
        Window window = getWindow();
        // Full width, height wrapping the content, so the sheet covers only its rows.
        window.setLayout(-1, -2);

        switch (layoutType){
            case 2:
                mRootView.findViewById(R.id.tv_report).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.tvDelete).setVisibility(View.GONE);
                break;
            case 1:
                mRootView.findViewById(R.id.tv_report).setVisibility(View.GONE);
                mRootView.findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setOnReportPopupClickListener(OnReportPopupClickListener listener) {
        this.mOnReportPopupClickListener = listener;
    }


    @Override
    protected void onDisapperAnimEnd() {
        super.onDisapperAnimEnd();
        mMainMenu.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        // The enter animation starts before the panel is made visible, which is the reverse of
        // ShareDialog's order.
        mMainMenu.startAnimation(footerApperAnim);
        mMainMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // Only runs the exit animation; super.dismiss() is not called here.
        mMainMenu.startAnimation(footerDisapperAnim);
    }

    @Override
    public void onClick(View view) {
        if(mOnReportPopupClickListener != null){
            // The clicked view is handed over as is, cancel included; the dialog neither checks
            // which entry was hit nor closes itself.
            mOnReportPopupClickListener.onReportClick(view);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        dismiss();
        // Consumes the touch, so one tap on the background starts the close animation.
        return true;
    }

    public interface OnReportPopupClickListener {
        void onReportClick(View view);
    }
}
