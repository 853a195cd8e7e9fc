// Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder). With no
// address data, it answers from its input, on the main thread with success (1000): a point's
// address is its own coordinates ("lat,lng", six decimals), the point itself is the one place around
// it, and a name is found nowhere (an empty list).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target == null) {
            return;
        }
        LatLonPoint point = query.getPoint();
        final RegeocodeAddress address = new RegeocodeAddress(
                String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude()), point);
        handler.post(() -> target.onRegeocodeSearched(new RegeocodeResult(query, address), 1000));
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target != null) {
            handler.post(() -> target.onGeocodeSearched(new GeocodeResult(new ArrayList<GeocodeAddress>()), 1000));
        }
    }
}
