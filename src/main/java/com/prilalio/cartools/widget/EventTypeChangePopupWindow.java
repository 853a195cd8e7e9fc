/*
 * Presents a full-screen popup of event-type choices and reports the chosen type as an integer.
 * initView inflates the layout once, tags each row with its type and makes this object both the
 * row click handler and the root touch handler. A tap on a row closes the popup and then passes
 * that row's tag to the registered listener. A touch that no row takes closes the popup without a
 * callback. The show methods, isShowing and dismiss all act on the one PopupWindow built in
 * initView.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.prilalio.cartools.R;

/**
 *
 * EventType的pop
 */

public class EventTypeChangePopupWindow implements View.OnTouchListener, View.OnClickListener {
    private Context mContext;
    private View mMainView;
    private PopupWindow mPopupWindow;
    private OnClickListener mOnClickListener;

    /**
     * Callback for the chosen type; it receives the integer tag of the tapped row.
     */
    public interface OnClickListener {
        void onEventTypeChangeClickListener(int mEventType);
    }

    public EventTypeChangePopupWindow(Context context) {
        mContext = context;
        initView();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private void initView() {
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.eventtype_change_popup_layout, null);
        // Rows with click listeners take their own taps, so this root listener only gets touches
        // that land outside any row.
        mMainView.setOnTouchListener(this);

        // each row's tag holds the event type it selects
        RelativeLayout rlBrake = (RelativeLayout) mMainView.findViewById(R.id.rl_brake);
        rlBrake.setTag(3);
        rlBrake.setOnClickListener(this);

        RelativeLayout rlLockVideo = (RelativeLayout) mMainView.findViewById(R.id.rl_lockvideo);
        rlLockVideo.setTag(4);
        rlLockVideo.setOnClickListener(this);

        RelativeLayout rlStartCar = (RelativeLayout) mMainView.findViewById(R.id.rl_startcar);
        rlStartCar.setTag(1);
        rlStartCar.setOnClickListener(this);

        RelativeLayout rlStopCar = (RelativeLayout) mMainView.findViewById(R.id.rl_stopcar);
        rlStopCar.setTag(2);
        rlStopCar.setOnClickListener(this);

        RelativeLayout rlSpeedFast = (RelativeLayout) mMainView.findViewById(R.id.rl_speedfast);
        rlSpeedFast.setTag(5);
        rlSpeedFast.setOnClickListener(this);

        RelativeLayout rlSpeedSlow = (RelativeLayout) mMainView.findViewById(R.id.rl_speedslow);
        rlSpeedSlow.setTag(6);
        rlSpeedSlow.setOnClickListener(this);

        RelativeLayout rlAll = (RelativeLayout) mMainView.findViewById(R.id.rl_all);
        rlAll.setTag(0);
        rlAll.setOnClickListener(this);

        RelativeLayout rlZhuapai = (RelativeLayout) mMainView.findViewById(R.id.rl_zhuapai);
        rlZhuapai.setTag(103);
        rlZhuapai.setOnClickListener(this);

        // Matching the parent in both directions lets the root view cover the whole area, so any
        // touch off the rows closes the popup.
        mPopupWindow = new PopupWindow(mMainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showAtLocation(View parent) {
        // The popup is placed at the bottom of the parent's window, with no offset.
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        // Returning true consumes the touch so nothing behind the popup gets it.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the eight tagged rows are handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.rl_brake:
            case R.id.rl_lockvideo:
            case R.id.rl_startcar:
            case R.id.rl_stopcar:
            case R.id.rl_speedfast:
            case R.id.rl_speedslow:
            case R.id.rl_all:
            case R.id.rl_zhuapai:
                // The popup is closed before the listener runs, so the listener already sees it as
                // not showing.
                dismiss();
                if (null != mOnClickListener) {
                    // The tag is the boxed Integer set in initView and is unboxed here. Each case
                    // above has such a tag.
                    mOnClickListener.onEventTypeChangeClickListener((int) v.getTag());
                }
                break;
        }
    }

}
