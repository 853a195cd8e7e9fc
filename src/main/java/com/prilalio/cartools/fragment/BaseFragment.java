/*
 * Fragment base providing lazy loading, where subclasses override lazyLoadData, which runs once
 * the fragment is visible and a load has been requested.
 */
package com.prilalio.cartools.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prilalio.cartools.util.GlobalLog;

public class BaseFragment extends Fragment implements View.OnClickListener {
    protected boolean isVisibleToUser;// 当前Fragment是否可见
    /**
     * Starts true, so a visibility change alone triggers nothing until excuteLazyLoadData has been
     * called.
     */
    protected boolean isLazyLoaded = true; // 是否已加载数据

    // 要实现延迟加载Fragment内容,需要在 setUserVisibleHint()方法中判断
    protected void excuteLazyLoadData() {
        // Marks the data as pending, so if the fragment is hidden now, the next
        // setUserVisibleHint(true) performs the load.
        isLazyLoaded = false;
        if (isVisibleToUser) {//如果用户可见则加载数据
            isLazyLoaded = true;
            lazyLoadData();
        }
    }

    //如果是与ViewPager一起使用，调用的是setUserVisibleHint
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        GlobalLog.D("setUserVisibleHint:setUserVisibleHint");
        // Loads at most once per excuteLazyLoadData call, because the flag is set back to true
        // before loading and repeated visible hints then do nothing.
        if (this.isVisibleToUser && !isLazyLoaded) {
            isLazyLoaded = true;
            //加载数据
            lazyLoadData();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalLog.D("setUserVisibleHint:onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    protected void lazyLoadData() {

    }
    protected void executeRequest(){

    }


    @Override
    public void onClick(View v) {

    }
}
