// Stand-in for the AMap SDK's Polyline (com.amap.api.maps.model): a line kept on the stand-in map,
// drawn in one plain colour (no texture).
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public float getWidth() {
        return options.width;
    }
}
