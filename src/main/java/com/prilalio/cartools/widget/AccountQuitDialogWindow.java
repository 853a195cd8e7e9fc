/*
 * Bottom sheet that asks the user to confirm logging out. It slides in and out with BaseDialog's
 * animations. show starts the slide-in. dismiss only starts the slide-out, and BaseDialog closes
 * the dialog when that animation ends and then calls onDisapperAnimEnd to hide the menu. A touch
 * on the root view goes to BaseDialog.onTouch, which also dismisses with animation.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilalio.cartools.R;

public class AccountQuitDialogWindow extends BaseDialog {

    private View mRootView;

    private View mMainMenu;
    private OnAccountQuitDialogClickListener mOnAccountQuitDialogClickListener;

    public AccountQuitDialogWindow(Context context) {
        super(context);
        mRootView=LayoutInflater.from(mContext).inflate(R.layout.account_quit_pop_layout,null);
        mRootView.setOnTouchListener(this);
        mMainMenu=mRootView.findViewById(R.id.ll_main);
        mRootView.findViewById(R.id.tv_quit).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setContentView(mRootView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnAccountQuitPopupClickListener(OnAccountQuitDialogClickListener onAccountQuitPopupClickListener){
        mOnAccountQuitDialogClickListener=onAccountQuitPopupClickListener;
    }

    @Override
    protected void onDisapperAnimEnd() {
        super.onDisapperAnimEnd();
        // Hides the menu after the window has closed, so the next show starts from a hidden state.
        mMainMenu.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        mMainMenu.setVisibility(View.VISIBLE);
        mMainMenu.startAnimation(footerApperAnim);
    }

    @Override
    public void dismiss() {
          // Does not call super. The real close happens in BaseDialog's slide-out end callback.
          mMainMenu.startAnimation(footerDisapperAnim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_quit:
                // With no listener set, a quit tap does nothing and the dialog stays open.
                if(mOnAccountQuitDialogClickListener!=null){
                    mOnAccountQuitDialogClickListener.onQuitClick();
                    dismiss();
                }
                break;
        }
    }




    public interface OnAccountQuitDialogClickListener{
        void onQuitClick();
    }

}
