/*
 * Base fragment that runs a fixed setup order through its abstract hooks. onCreateView inflates
 * bindLayout() and keeps the activity; onViewCreated binds views and then calls initParams with
 * the arguments, initView and setListener; onActivityCreated calls doBusiness. View bindings are
 * released in onDestroyView. Loading dialogs go through the shared BaseLoadingDialog, and
 * permission requests go through a lazily created RxPermissions.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prilalio.cartools.util.DialogTemplate;
import com.prilalio.libbase.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

/**
 * 描述        Fragment基类
 */

public abstract class BaseFragment extends Fragment implements IBaseView {

    protected final String TAG = this.getClass().getSimpleName();

    public View mContextView = null;

    /**
     * Null until onCreateView runs, which sets it to the hosting activity.
     */
    public Activity mContext = null;

    private Unbinder bind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContextView = inflater.inflate(this.bindLayout(), container, false);
        mContext = getActivity();
        return mContextView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before the hooks so that views bound with ButterKnife are ready inside
        // them.
        bind = ButterKnife.bind(this, view);
        initParams(getArguments());
        initView(view, savedInstanceState);
        setListener();
    }

    /**
     * 此方法在super.onCreate方法之后调用
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doBusiness(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bind != null)
            bind.unbind();
    }

    @Override
    public void showLoadDialog(final String msg) {
        // The fragment must be attached, since this reads the activity's fragment manager.
        BaseLoadingDialog.showLoadDialog(mContext, getActivity().getSupportFragmentManager(), msg);
    }

    @Override
    public void dismissLoadDialog() {
        BaseLoadingDialog.dismiss();
    }

    @Override
    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    private RxPermissions mRxPermissions;

    public Observable<Boolean> checkPermissions(String title, String tips,String... permission) {
        // Created on first use and reused for later requests.
        if (mRxPermissions == null)
            mRxPermissions = new RxPermissions(this);
        return mRxPermissions.request(permission)
                .doOnNext(b -> {
                    // A denied result shows the permission dialog with the given title and tips
                    // and is then filtered out, so subscribers only ever receive true.
                    if (!b) DialogTemplate.showPermisstionDialog(getActivity(),title,tips);
                }).filter(b -> b);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 绑定显示的view
     */
    public abstract int bindLayout();

    /**
     * 处理初始化数据
     */
    protected abstract void initParams(Bundle bundle);

    /**
     * 初始化view的各种配置
     */
    public abstract void initView(final View view, Bundle savedInstanceState);

    /**
     * 设置监听
     */
    public abstract void setListener();

    /**
     * 数据的处理
     */
    public abstract void doBusiness(Context mContext);

}
