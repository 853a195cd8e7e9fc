package com.prilalio.cartools.fragment;

import android.os.Bundle;

/**
 * The square tab of the home screen: the square feed of FragmentSquare, latest first.
 */
public class FragmentSquareMain extends FragmentSquare {

    /**
     * @param position 当前Fragment在ViewPager中的位置
     */
    public static FragmentSquareMain getInstance(int position) {
        FragmentSquareMain fragment = new FragmentSquareMain();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("ordertype", 0);
        fragment.setArguments(bundle);
        return fragment;
    }
}
