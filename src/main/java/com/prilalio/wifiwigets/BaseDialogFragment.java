/*
 * Base for dialog fragments whose content is inflated before showing. A caller runs init() to
 * inflate the layout from bindLayout(), or dialog_base when that returns 0, then chains setters
 * that fill views, queue click listeners or store window options, and finally calls show(). When
 * the fragment creates its view, onCreateView binds the queued listeners and calls initView,
 * setListener and doBusiness in that order. onStart then copies the stored width, height, gravity,
 * animation and dim amount onto the dialog window.
 */
package com.prilalio.wifiwigets;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prilalio.wifirecorder.R;

/***
 * 对话框基类，init()需在显示前调用以加载布局
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Inflated in init(), not in onCreateView(). init() should run before the dialog is shown;
     * if the system recreates the dialog without it, onCreateView() calls init() itself.
     */
    public View mContentView;
    /**
     * Both maps are keyed by view id and are created anew by each init call, so any setter that
     * uses them needs init to have run with a non-null context.
     */
    private SparseArray<View>               views;
    private SparseArray<View.OnClickListener> itemClickListeners;
    /**
     * Window options are held until onStart copies them to the window; the defaults give a
     * centered, wrap-content dialog with the background dimmed by half.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private int dialogAnimation = R.style.fadAnimation;
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.5f;
    /**
     * Layout id kept for re-inflation in onCreateView; 0 means resolve from bindLayout() again.
     */
    private int layoutid = 0;

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void setListener();

    public abstract void doBusiness();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog);// 设置dialog样式
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置dialog显示界面的风格

        // Normally init() has already inflated the content. This branch covers a fragment
        // recreated by the system and inflates with the stored layout id and the inflater's
        // context.
        if (mContentView == null) {
            init(inflater.getContext(), layoutid);
        }

        // Listeners queued by addItemClickListener are attached only now; each id must exist in
        // the inflated layout, or findViewById returns null.
        for (int i = 0; i < itemClickListeners.size(); i++) {
            mContentView.findViewById(itemClickListeners.keyAt(i)).setOnClickListener(itemClickListeners.valueAt(i));
        }

        // The hooks run in this order each time the view is created, so setListener and doBusiness
        // can use views found in initView.
        initView(mContentView);
        setListener();
        doBusiness();
        return mContentView;
    }

    @Override
    public void onClick(View v) {

    }

    public BaseDialogFragment init(Context context) {
        if (context != null) {
            layoutid = bindLayout() == 0 ? R.layout.dialog_base : bindLayout();
            mContentView = LayoutInflater.from(context).inflate(layoutid, null);

            views = new SparseArray<>();
            itemClickListeners = new SparseArray<>();

        }
        return this;
    }

    public BaseDialogFragment init(Context context, @LayoutRes int layoutid) {
        if (context != null) {
            this.layoutid = layoutid;
            // An explicit id wins, then bindLayout(), then dialog_base; for example init(ctx, 0)
            // with bindLayout() returning 0 inflates dialog_base while the field keeps 0.
            layoutid = layoutid == 0 ? bindLayout() == 0 ? R.layout.dialog_base : bindLayout() : layoutid;
            mContentView = LayoutInflater.from(context).inflate(layoutid, null);
            views = new SparseArray<>();
            itemClickListeners = new SparseArray<>();

        }
        return this;
    }


    /**
     * Only records the pair, which onCreateView attaches later; the map exists only after init.
     */
    public BaseDialogFragment addItemClickListener(@IdRes int id, View.OnClickListener OnClickListener) {
        itemClickListeners.put(id, OnClickListener);
        return this;
    }


    /**
     * Looks the view up once in the inflated content and caches it, so it works before the dialog
     * is shown. The cast is unchecked, so a wrong target type fails with ClassCastException where
     * the result is assigned.
     */
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = mContentView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }


    public BaseDialogFragment setText(@IdRes int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseDialogFragment setText(@IdRes int id, int stringid) {
        TextView view = getView(id);
        view.setText(stringid);
        return this;
    }

    /**
     * true shows the view, and false removes it from layout with GONE.
     */
    public BaseDialogFragment setGone(@IdRes int id, boolean isVisible) {
        View view = getView(id);
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseDialogFragment setBackgroundRes(@IdRes int id, @DrawableRes int drawable) {
        View view = getView(id);
        view.setBackgroundResource(drawable);
        return this;
    }

    /**
     * These setters only store values, which take effect at the next onStart.
     */
    public BaseDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialogFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialogFragment setDialogAnimation(int dialogAnimation) {
        this.dialogAnimation = dialogAnimation;
        return this;
    }

    public BaseDialogFragment setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = dimAmount; //背景灰色深浅
            window.getDecorView().setPadding(0, 0, 0, 0); //去除窗口默认内边距
            /**
             * 设置dialog的动画方向与动画效果
             */
            attributes.gravity = gravity;
            attributes.width = width;
            attributes.height = height;
            attributes.windowAnimations = dialogAnimation;
            //默认键盘向上弹出的时候会自动尝试去移动position为底部的窗口控件做显示适配
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            window.setAttributes(attributes);
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {

        // FragmentManager throws IllegalStateException when a transaction is committed after the
        // host has saved its state; here it is only printed and the dialog is not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


    }
}
