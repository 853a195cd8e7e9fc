/*
 * Debounces clicks by storing the time of the last accepted click in a static map that all callers
 * share, keyed by the interval value; a click rejected as fast leaves that stored time unchanged.
 */
package com.prilalio.wifiutils;

import android.util.SparseArray;

public class BaseClickUtils {
	
	private static SparseArray<Long> lastClickTime = new SparseArray<Long>();
	
	/**
	 * 判断是否快速点击
	 * @param interval 间隔时间，同时作为记录点击时间的键
	 * @return 两次点击间隔小于指定时间时返回 true
	 */
	public static boolean isFastClick(int interval) {
		long currentTime = System.currentTimeMillis();// 当前系统时间
		/**未在指定时间内重复点击时，保存新的点击时间*/
		if(lastClickTime.get(interval)!=null){
			long timeD = currentTime - lastClickTime.get(interval);// 两次点击的间隔
			// Example with interval 500: a click stored at 1000 ms, then one at 1300, gives a gap
			// of 300 and returns true; one at 1600 gives 600, so it is stored. A gap of zero or
			// less counts as slow and is stored.
			if (0 < timeD && timeD < interval) {
				return true;
			}
		}
		lastClickTime.put(interval, currentTime);
        return false;
    }
	
}
