// Stand-in for the AMap SDK's SmoothMoveMarker (com.amap.api.maps.utils.overlay): a marker that
// the app places point by point along a track; the stand-in has no movement animation, so it
// jumps to each position it is given.
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class SmoothMoveMarker {
    private final AMap map;
    private BitmapDescriptor descriptor;
    private Marker marker;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** Shows the marker at the position, adding it to the map the first time. */
    public void setPosition(LatLng position) {
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(position).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(position);
        }
    }

    /** The stand-in draws no rotation. */
    public void setRotate(float rotate) {
    }

    /** Nothing moves on its own, so the duration and stopping change nothing. */
    public void setTotalDuration(int seconds) {
    }

    public void stopMove() {
    }
}
