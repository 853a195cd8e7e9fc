// Stand-in for the AMap SDK's Circle (com.amap.api.maps.model): a circle kept on the stand-in map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Circle {
    private final AMap map;
    private final CircleOptions options;

    public Circle(AMap map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public float getStrokeWidth() {
        return options.strokeWidth;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
