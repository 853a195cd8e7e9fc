/*
 * Shows the "我的收藏" (my favorites) screen. The layout is activity_video_collection and the title is
 * set in initView. Its content is a FragmentSquare built with the arguments 0 and 6, placed in
 * R.id.container during doBusiness. The parameter, listener and click hooks from BaseActivity are
 * left empty.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilalio.cartools.R;
import com.prilalio.cartools.fragment.FragmentSquare;

/**
 * 描述:我的收藏
 */
public class VideoCollectionActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity {
    /**
     * Kept as fields, but only doBusiness reads or writes them.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    public void initParams(Bundle bundle) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_collection;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("我的收藏");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        fragmentManager = getSupportFragmentManager();
        // If no fragment manager is returned, the container is left empty and nothing else
        // happens.
        if (null == fragmentManager) {
            return;
        }
        // Stops here when the container already holds a fragment. This happens, for example, when
        // the activity is recreated and the fragment manager has restored its fragments, so a
        // second FragmentSquare is not stacked on top.
        if (null != fragmentManager.findFragmentById(R.id.container)) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added with add rather than replace, so a FragmentSquare is only
        // put into R.id.container when it holds none yet.
        fragmentTransaction.add(R.id.container, FragmentSquare.getInstance(0, 6));
        // The commit is asynchronous, so the fragment is attached after doBusiness returns, not at
        // this line.
        fragmentTransaction.commit();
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
