/*
 * A BaseDialogFragment subclass that inflates the dialog_base layout and adds no views, listeners
 * or work of its own. Its two factories differ only in whether a height is passed to init, and
 * both set whether the dialog can be cancelled.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.content.Context;
import android.view.View;

import com.prilalio.cartools.R;

public class CalendarDialogFragment extends BaseDialogFragment {

    /*设置弹窗高度*/
    public static CalendarDialogFragment newInstance(Context context,boolean isCan, int height) {
        CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
        calendarDialogFragment.init(context,height);
        // isCan decides whether back or a touch outside can dismiss the dialog.
        calendarDialogFragment.setCancelable(isCan);
        return calendarDialogFragment;
    }

    /**
     * Same as the height overload, but init gets no height and sizing is left to
     * BaseDialogFragment.
     */
    public static CalendarDialogFragment newInstance(Context context,boolean isCan) {
        CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
        calendarDialogFragment.init(context);
        calendarDialogFragment.setCancelable(isCan);
        return calendarDialogFragment;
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
