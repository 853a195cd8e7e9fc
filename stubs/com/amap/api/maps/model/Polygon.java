// Stand-in for the AMap SDK's Polygon (com.amap.api.maps.model): a polygon kept on the stand-in
// map, with an even-odd point-in-polygon test over its corners in the order they were added.
package com.amap.api.maps.model;

import java.util.List;

public class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public boolean contains(LatLng point) {
        List<LatLng> p = options.points;
        boolean inside = false;
        for (int i = 0, j = p.size() - 1; i < p.size(); j = i++) {
            LatLng a = p.get(i), b = p.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
