// Stand-in for the AMap SDK's Projection (com.amap.api.maps): converts between map points and
// pixels of the map view with a Web Mercator projection (256 px world at zoom 0, camera target at
// the view's centre).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = scale(camera.zoom);
        return new Point((int) Math.round((x(point.longitude) - x(camera.target.longitude)) * scale + width / 2.0),
                (int) Math.round((y(point.latitude) - y(camera.target.latitude)) * scale + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale(camera.zoom);
        return new LatLng(latitude(y(camera.target.latitude) + (point.y - height / 2.0) / scale),
                longitude(x(camera.target.longitude) + (point.x - width / 2.0) / scale));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, fromScreenLocation(new Point(width, height)),
                fromScreenLocation(new Point(0, 0)), farRight, new LatLngBounds(nearLeft, farRight));
    }

    /** Metres on the ground per pixel at the given latitude. */
    double metersPerPixel(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137 / scale(camera.zoom);
    }

    static double scale(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** World x in [0, 1) at zoom 0, times 1 (multiply by scale for pixels). */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
