/*
 * A BaseDialogFragment subclass that inflates the dialog_base layout and adds no views, listeners
 * or work of its own. Its two factories differ only in whether a height is passed to init, and
 * both set cancelability.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.content.Context;
import android.view.View;

import com.prilalio.cartools.R;

public class CommonDialogFragment extends BaseDialogFragment {

    /*设置弹窗高度*/
    public static CommonDialogFragment newInstance(Context mContext,boolean isCan, int height) {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        commonDialogFragment.init(mContext,height);
        // isCan decides whether back or a touch outside can dismiss the dialog.
        commonDialogFragment.setCancelable(isCan);
        return commonDialogFragment;
    }

    /**
     * Same as the height overload, but init gets no height and sizing is left to
     * BaseDialogFragment.
     */
    public static CommonDialogFragment newInstance(Context mContext,boolean isCan) {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        commonDialogFragment.init(mContext);
        commonDialogFragment.setCancelable(isCan);
        return commonDialogFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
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
}
