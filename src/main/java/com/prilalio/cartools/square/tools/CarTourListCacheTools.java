/*
 * Stores the latest car tour result JSON under one preference key. Both methods synchronize on the
 * class, so a read never interleaves with a write.
 */
package com.prilalio.cartools.square.tools;

import com.prilalio.cartools.util.PreferenceUtil;

public class CarTourListCacheTools {

    private static final String PF_NAME = "peference_car_tour_cache";


    public static synchronized void cache(String value) {
        PreferenceUtil.commitString(PF_NAME, value);
    }

    public static synchronized String getCache() {
        return PreferenceUtil.getString(PF_NAME, "");
    }
}
