/*
 * Builds a bottom share sheet on top of BaseDialog, inflated once in the constructor, with one
 * button per share target plus blank filler slots. Each target button reports a vendor constant
 * and a scene number to the registered listener and then closes the sheet. Cancel, the blank slots
 * and any touch on the background only close it. The hide and show methods toggle a target and its
 * neighbouring blank slot so the row keeps its spacing, and they return the dialog so calls can be
 * chained before show().
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prilalio.cartools.R;

public class ShareDialog extends BaseDialog {

    /**
     * Vendor codes passed as the first argument of onShareClick; the same vendor can be paired
     * with different scenes.
     */
    public static final int SHARE_TO_WEIXIN = 1;
    public static final int SHARE_TO_QQ = 2;
    public static final int SHARE_TO_QZONE = 3;
    public static final int SHARE_TO_WEIBO = 4;
    public static final int SHARE_TO_SQAURE = 5;

    private View mShareView;
    /**
     * The animated menu panel inside mShareView; it is shown, animated and hidden on its own,
     * apart from the dialog window.
     */
    private View mMainMenu;
    private ShareDialogClickListener mShareDialogClickListener;

    public ShareDialog(Context context) {
        super(context);
        mShareView = LayoutInflater.from(mContext).inflate(R.layout.share_pop_layout, null);
        // A touch on the root view that no button consumes reaches onTouch and closes the sheet.
        mShareView.setOnTouchListener(this);
        mMainMenu = mShareView.findViewById(R.id.ll_main);
        mShareView.findViewById(R.id.share_weixin).setOnClickListener(this);
        mShareView.findViewById(R.id.share_weixin_friends).setOnClickListener(this);
        mShareView.findViewById(R.id.share_qq).setOnClickListener(this);
        mShareView.findViewById(R.id.share_qq_qzone).setOnClickListener(this);
        mShareView.findViewById(R.id.share_weibo).setOnClickListener(this);
        mShareView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mShareView.findViewById(R.id.blank1).setOnClickListener(this);
        mShareView.findViewById(R.id.blank2).setOnClickListener(this);
        mShareView.findViewById(R.id.blank3).setOnClickListener(this);
        mShareView.findViewById(R.id.blank4).setOnClickListener(this);
        mShareView.findViewById(R.id.blank5).setOnClickListener(this);
        mShareView.findViewById(R.id.share_square).setOnClickListener(this);

        setContentView(mShareView);
        Window window = getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and is
        // only as tall as its content.
        window.setLayout(-1, -2);
    }

    public void setSharePopupClickListener(ShareDialogClickListener listener) {
        mShareDialogClickListener = listener;
    }


    @Override
    protected void onDisapperAnimEnd() {
        super.onDisapperAnimEnd();
        // Hides the panel after the exit animation, so it does not linger at its final position
        // once the animation ends.
        mMainMenu.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        // The panel is made visible first, because the exit path left it GONE and an animation on
        // a hidden view would not be seen.
        mMainMenu.setVisibility(View.VISIBLE);
        mMainMenu.startAnimation(footerApperAnim);
    }

    @Override
    public void dismiss() {
        // Only starts the exit animation and does not call super.dismiss(); every close path here,
        // including clicks and background touches, goes through this method.
        mMainMenu.startAnimation(footerDisapperAnim);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_weixin:
                if (mShareDialogClickListener != null) {
                    // Scene 0 is plain WeChat sharing; the friends button below sends the same
                    // vendor with scene 1.
                    mShareDialogClickListener.onShareClick(SHARE_TO_WEIXIN, 0);
                }
                dismiss();
                break;
            case R.id.share_weixin_friends:
                if (mShareDialogClickListener != null) {
                    mShareDialogClickListener.onShareClick(SHARE_TO_WEIXIN, 1);
                }
                dismiss();
                break;
            case R.id.share_qq:
                if (mShareDialogClickListener != null) {
                    mShareDialogClickListener.onShareClick(SHARE_TO_QQ, 0);
                }
                dismiss();
                break;
            case R.id.share_qq_qzone:
                if (mShareDialogClickListener != null) {
                    mShareDialogClickListener.onShareClick(SHARE_TO_QZONE, 0);
                }
                dismiss();
                break;
            case R.id.share_weibo:
                if (mShareDialogClickListener != null) {
                    mShareDialogClickListener.onShareClick(SHARE_TO_WEIBO, 0);
                }
                dismiss();
                break;
            case R.id.share_square:
                if (mShareDialogClickListener != null) {
                    mShareDialogClickListener.onShareClick(SHARE_TO_SQAURE, 0);
                }
                dismiss();
                break;
            // Cancel and all five blank fillers fall through to the same branch and close the
            // sheet without notifying the listener.
            case R.id.tv_cancel:
            case R.id.blank1:
            case R.id.blank2:
            case R.id.blank3:
            case R.id.blank4:
            case R.id.blank5:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        dismiss();
        // Returning true consumes the whole gesture, so a single touch closes the sheet and
        // nothing behind it sees the event.
        return true;
    }

    public ShareDialog hideWeibo(){
        ((ViewGroup)mShareView.findViewById(R.id.share_weibo).getParent()).setVisibility(View.GONE);
        return this;
    }

    public ShareDialog hideQQ(){
        mShareView.findViewById(R.id.share_qq).setVisibility(View.GONE);
        // Revealing blank1 keeps a slot in place of the hidden QQ button; hideQzone and
        // hideWeiXinFriend both reveal blank2.
        mShareView.findViewById(R.id.blank1).setVisibility(View.VISIBLE);
        return this;
    }

    public ShareDialog hideQzone(){
        mShareView.findViewById(R.id.share_qq_qzone).setVisibility(View.GONE);
        mShareView.findViewById(R.id.blank2).setVisibility(View.VISIBLE);
        return this;
    }

    public ShareDialog hideWeiXinFriend(){
        mShareView.findViewById(R.id.share_weixin_friends).setVisibility(View.GONE);
        mShareView.findViewById(R.id.blank2).setVisibility(View.VISIBLE);
        return this;
    }

    public ShareDialog showSquareShare(){
        mShareView.findViewById(R.id.share_square).setVisibility(View.VISIBLE);
        // The reverse of the hide methods: the square target is revealed and the blank3
        // placeholder is removed.
        mShareView.findViewById(R.id.blank3).setVisibility(View.GONE);
        return this;
    }

    public interface ShareDialogClickListener {
        /**
         * vendor is one of the SHARE_TO_ constants; scene is 0 except for WeChat friends, which
         * sends 1.
         */
        void onShareClick(int vendor, int scene);
    }
}
