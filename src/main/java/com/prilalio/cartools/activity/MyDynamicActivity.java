/*
 * Hosts a single DynamicFragment in the slContent container under a "动态" title bar. initView opens
 * a fragment transaction and doBusiness commits it, so doBusiness relies on initView having run
 * first.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilalio.cartools.R;
import com.prilalio.cartools.fragment.DynamicFragment;

/**
 * Description:我的动态界面
 */

public class MyDynamicActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity {
    /**
     * 事务管理器
     */
    private FragmentManager fragmentManager;
    /**
     * 事务对象
     */
    private FragmentTransaction fragmentTransaction;


    @Override
    public int bindLayout() {
        return R.layout.activity_my_dynamic;
    }

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("动态");
        fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        // When the activity is recreated, the FragmentManager restores the fragment already in
        // slContent, so it is only added when the container is empty; otherwise a second copy
        // would be stacked on top.
        if (fragmentManager.findFragmentById(R.id.slContent) == null) {
            fragmentTransaction.add(R.id.slContent, DynamicFragment.getInstance(0,4,false));
            fragmentTransaction.commit();
        }
    }

    @Override
    public void viewClick(View v) {

    }

    @Override
    public void barLeftClick(View v) {

    }

    @Override
    public void barRightClick(View v) {

    }
}
