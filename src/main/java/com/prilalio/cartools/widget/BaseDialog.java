/*
 * Base for bottom dialogs that slide in and out. It loads the slide animations for subclasses and
 * puts the window at the bottom. Its disappear animation listener does the real Dialog.dismiss,
 * then calls the onDisapperAnimEnd hook. Touches passed to onTouch start dismiss only once until
 * that animation has finished.
 */
package com.prilalio.cartools.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prilalio.cartools.R;

/**
 * 自定义弹出窗口的基类 继承自Dialog
 */


public class BaseDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    protected Context mContext;
    protected Animation footerApperAnim;
    protected Animation footerDisapperAnim;

    public BaseDialog(Context context) {
        super(context, R.style.loading_dialog);
        mContext=context;
        footerApperAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_slide_in);
        footerDisapperAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_slide_out);
        footerDisapperAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls Dialog.dismiss directly. A subclass dismiss that only starts this
                // animation would otherwise start it again instead of closing.
                BaseDialog.super.dismiss();
                onDisapperAnimEnd();
                // Cleared only after the close, so touches during the animation cannot restart it.
                isDismissing=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getWindow().getAttributes().gravity= Gravity.BOTTOM;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true in every case, so the touched view consumes the event.
        if(!isDismissing){
            isDismissing=true;
            dismiss();
        }
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    protected void onDisapperAnimEnd(){

    }

    private boolean isDismissing;

}
