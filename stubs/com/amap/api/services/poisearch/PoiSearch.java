// Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch): there is no
// place data to search, so every search answers, on the main thread, with success (1000) and no
// places.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        public Query(String query, String category, String city) {
        }

        public void setCityLimit(boolean limit) {
        }
    }

    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onPoiSearched(new PoiResult(new ArrayList<PoiItem>()), 1000));
        }
    }
}
