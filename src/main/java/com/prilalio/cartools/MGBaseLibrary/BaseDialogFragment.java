/*
 * Base dialog fragment whose content view is inflated ahead of time by init. Callers can therefore
 * chain setText, setGone, addItemClickListener and the sizing setters before the dialog exists.
 * onCreateView attaches the stored click listeners, runs initView, setListener and doBusiness in
 * that order and returns the prepared view. onStart copies the stored size, gravity, dim amount
 * and animation onto the dialog window. show absorbs an IllegalStateException instead of letting
 * it propagate.
 */
package com.prilalio.cartools.MGBaseLibrary;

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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prilalio.cartools.R;

/**
 * Dialog BaseFragment 封装
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 保存该dialog页面的view
     */
    public View mContentView;
    /**
     * fragment点击事件监听集合
     */
    private SparseArray<View.OnClickListener> itemClickListeners;
    /**
     * Caches findViewById results per id for getView; it is created by init, so getView throws
     * before init has run.
     */
    private SparseArray<View> views;

    /**
     * 业务实现
     */
    public abstract void doBusiness();

    /**
     * 设置监听事件
     */
    public abstract void setListener();

    /**
     * 绑定布局文件
     *
     * @return
     */
    public abstract int bindLayout();

    /**
     * 初始化view
     */
    public abstract void initView(View view);

    /**
     * These values are read only in onStart, so the setters apply when the dialog next starts and
     * should be called before show.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    // height
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    // 动画
    private int dialogAnimation = R.style.fadAnimation;
    // 位置
    private int gravity = Gravity.CENTER;
    //背景变暗程度
    private float dimAmount = 0.5f;
    //布局id
    private int layoutid = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContentView and the listener array come from init; when the system re-creates this
        // fragment without init, init runs here with the inflater's context.
        if (mContentView == null) {
            init(inflater.getContext());
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Each registered id must exist in the content view, or findViewById returns null and
        // setOnClickListener throws. Listeners added after this point are never attached.
        if (itemClickListeners != null && itemClickListeners.size() > 0) {
            for (int i = 0; i < itemClickListeners.size(); i++) {
                mContentView.findViewById(itemClickListeners.keyAt(i)).
                        setOnClickListener(itemClickListeners.valueAt(i));
            }
        }


        initView(mContentView);
        setListener();
        doBusiness();
        return mContentView;
    }


    /**
     * 初始化
     *
     * @param context context
     * @return 返回当前Dialog
     */
    public BaseDialogFragment init(Context context) {
        // With a null context nothing is inflated and both arrays stay null, so any later setter
        // or getView call throws.
        if (context != null) {
            // A zero bindLayout falls back to the shared dialog_base layout.
            if (bindLayout() == 0) {
                layoutid = R.layout.dialog_base;
            } else {
                layoutid = bindLayout();
            }

            // Inflating with a null parent drops the root's layout_* attributes; the window size
            // comes from width and height in onStart instead.
            mContentView = LayoutInflater.from(context).inflate(layoutid, null);
            views = new SparseArray<>();
            itemClickListeners = new SparseArray<>();
        }
        return this;
    }

    /**
     * 初始化自定布局
     *
     * @param context://上下文
     * @param layoutid://用户自定义布局文件整体
     * @return
     */
    public BaseDialogFragment init(Context context, int layoutid) {
        if (context != null) {
            // The field keeps the argument as passed. Example: init(ctx, 0) with bindLayout()
            // returning 0 inflates dialog_base, but the field layoutid stays 0, because the
            // fallback only changes the local parameter.
            this.layoutid = layoutid;
            if (layoutid == 0) {
                if (bindLayout() == 0) {
                    layoutid = R.layout.dialog_base;
                } else {
                    layoutid = bindLayout();
                }
            }

            mContentView = LayoutInflater.from(context).inflate(layoutid, null);
            views = new SparseArray<>();
            itemClickListeners = new SparseArray<>();
        }
        return this;
    }

    /**
     * Requires a prior init; the listener is attached only when onCreateView runs afterwards.
     */
    public BaseDialogFragment addItemClickListener(int id, View.OnClickListener listener) {
        itemClickListeners.put(id, listener);
        return this;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException at
     * the caller's assignment.
     */
    public <T extends View> T getView(int viewID) {
        View view = views.get(viewID);
        if (view == null) {
            view = mContentView.findViewById(viewID);
            views.put(viewID, view);
        }
        return (T) view;
    }

    /**
     * 设置文本
     *
     * @param viewId
     * @return
     */
    public BaseDialogFragment setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BaseDialogFragment setText(int viewId, int textIdRes) {
        TextView textView = getView(viewId);
        textView.setText(textIdRes);
        return this;
    }

    /**
     * true makes the view VISIBLE and false makes it GONE.
     */
    public BaseDialogFragment setGone(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseDialogFragment setBackgroundRes(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置dialog的宽度
     *
     * @param value
     * @return
     */
    public BaseDialogFragment setWidth(int value) {
        width = value;
        return this;
    }

    /**
     * dialog的高度
     *
     * @param value
     * @return
     */
    public BaseDialogFragment setHeight(int value) {
        height = value;
        return this;
    }

    /**
     * dialog的动画
     *
     * @param value
     * @return
     */
    public BaseDialogFragment setDialogAnimation(int value) {
        dialogAnimation = value;
        return this;
    }

    /**
     * 设置dialog的位置
     *
     * @param value
     * @return
     */
    public BaseDialogFragment setGravity(int value) {
        gravity = value;
        return this;
    }

    /**
     * dialog背景的变暗程度
     *
     * @param dimAmount
     * @return
     */
    public BaseDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 调整位置，大小，动画
        // 得到当前界面的Window对象
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // dimAmount ranges from 0 (no dimming) to 1 (fully dark); the default is 0.5.
            lp.dimAmount = dimAmount;
            /**
             * 清除DecorView的padding
             */
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            // 设置window的位置
            lp.gravity = gravity;
            // 设置宽高
            lp.width = width;
            lp.height = height;
            lp.windowAnimations = dialogAnimation;
            //默认隐藏键盘，弹出键盘时平移对话框
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // 应用窗口属性
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The exception, which FragmentManager raises for example after the host has saved its
        // state, is printed and the dialog is simply not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }


}
