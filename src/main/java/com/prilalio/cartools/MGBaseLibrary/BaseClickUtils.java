/*
 * isFastClick returns true when the previous accepted call with the same interval, stored
 * statically per interval, happened less than that many milliseconds ago; rejected calls keep the
 * old time.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.util.SparseArray;

public class BaseClickUtils {
    private static SparseArray<Long> lastClickTime = new SparseArray<>();

    public static boolean isFastClick(int time) {
        long currentTime = System.currentTimeMillis();
        if (lastClickTime.get(time)!=null){
            long timeD = currentTime - lastClickTime.get(time);
            if (0 < timeD && timeD<time) {
                return true;
            }
        }
        lastClickTime.put(time,currentTime);
        return false;
    }
}
