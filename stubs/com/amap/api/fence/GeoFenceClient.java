// Stand-in for the AMap location SDK's GeoFenceClient (com.amap.api.fence): keeps the round fences
// it is given and reports each one as created (error code 0) on the main thread. It watches no
// location, so it never reports entering or leaving a fence.
package com.amap.api.fence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private GeoFenceListener listener;

    public GeoFenceClient(Context context) {
    }

    public void setActivateAction(int action) {
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void addGeoFence(DPoint center, float radius, final String customId) {
        final GeoFence fence = new GeoFence(customId, center, radius);
        fences.add(fence);
        handler.post(() -> {
            if (listener != null) {
                listener.onGeoFenceCreateFinished(Collections.singletonList(fence), 0, customId);
            }
        });
    }

    public void removeGeoFence() {
        fences.clear();
    }

    public List<GeoFence> getFences() {
        return fences;
    }
}
