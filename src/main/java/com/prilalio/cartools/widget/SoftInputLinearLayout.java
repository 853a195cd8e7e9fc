/*
 * Measures how tall the soft keyboard is by watching global layout passes and comparing the
 * window's visible frame with the screen height. The last height found is kept in a preference, so
 * a new instance starts with the previous value. Whenever a new height is detected, the listener
 * is told and the preference is updated. The layout listener is added on attach and removed on
 * detach.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.prilalio.cartools.util.DimenUtils;
import com.prilalio.cartools.util.PreferenceUtil;
import com.prilalio.cartools.util.Tools;

public class SoftInputLinearLayout extends LinearLayout {
    private OnSoftInputShowListener mOnSoftInputShowListener;
    private int mScreenHeight;
    private int mStatusBarHeight;
    /**
     * Last known keyboard height in pixels; it starts at the stored preference value, or 0 when
     * none is stored.
     */
    private int mSoftInputHeight;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    public SoftInputLinearLayout(Context context) {
        super(context);
        init();
    }

    public SoftInputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoftInputLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mScreenHeight = Tools.getScreenHeight(getContext());
        mSoftInputHeight = PreferenceUtil.getInt("peference_softinput_height",0);
        mStatusBarHeight = Tools.getStatusBarHeight(getContext());

        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取窗口可见区域，屏幕高度减去可见高度和状态栏高度即为输入法弹起的高度
                getWindowVisibleDisplayFrame(r);
                // 显示区域高度
                int visibleHeight = r.bottom - r.top;
                // A gap of more than 200 dp between screen height and visible height is taken to
                // mean the keyboard is open; smaller gaps, such as bars alone, are ignored.
                if (mScreenHeight - visibleHeight > DimenUtils.dip2px(getContext(), 200)) {
                    // Example: screen 1920, visible 1000, status bar 60 at density 3 gives 920 >
                    // 600, so the keyboard height is 1920 - 1000 - 60 = 860.
                    int tempSoftInputHeight = mScreenHeight - visibleHeight - mStatusBarHeight;
                    // Notifying and saving only on a change stops repeated layout passes from
                    // firing the callback again with the same height.
                    if(tempSoftInputHeight != mSoftInputHeight){
                        mSoftInputHeight = tempSoftInputHeight;
                        mOnSoftInputShowListener.onSoftHeigth(mSoftInputHeight);
                        PreferenceUtil.commitInt("peference_softinput_height",mSoftInputHeight);
                    }
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach pairs with removal on detach, so the tree observer does not keep a
        // reference to a view that has left the window.
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    public void setOnSoftInputShowListener(OnSoftInputShowListener listener) {
        this.mOnSoftInputShowListener = listener;
    }

    public interface OnSoftInputShowListener {
        void onSoftHeigth(int softInputHeight);
    }

}
