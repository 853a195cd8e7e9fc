/*
 * Dialog fragment that shows the base dialog layout and leaves its view, listener and business
 * hooks empty. It is built through two factories that differ only in whether a message resource id
 * is passed to the base init.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.content.Context;
import android.view.View;

import com.prilalio.cartools.R;

public class MessageDialogFragment extends BaseDialogFragment {

    /**
     * msg goes to the base init as an int, and the cancel flag is passed to setCancelable before
     * the fragment is returned.
     */
    public static MessageDialogFragment newInstance(Context context, boolean isCanceledOnTouchOutside, int msg) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.init(context, msg);
        messageDialogFragment.setCancelable(isCanceledOnTouchOutside);
        return messageDialogFragment;
    }

    public static MessageDialogFragment newInstance(Context context, boolean isCanceledOnTouchOutside) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.init(context);
        messageDialogFragment.setCancelable(isCanceledOnTouchOutside);
        return messageDialogFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.dialog_base;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
