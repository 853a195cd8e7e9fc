// Stand-in for the AMap SDK's CameraUpdateFactory (com.amap.api.maps): makes camera changes (new
// centre, zoom, or a span that fits bounds into the map view).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(target, zoom, camera.tilt, camera.bearing);
            }
        };
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(camera.target, camera.zoom + amount, camera.tilt, camera.bearing);
            }
        };
    }

    /** Centres the bounds and picks the zoom that fits them inside the view less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition camera, int width, int height) {
                double x1 = Projection.x(bounds.southwest.longitude), x2 = Projection.x(bounds.northeast.longitude);
                double y1 = Projection.y(bounds.southwest.latitude), y2 = Projection.y(bounds.northeast.latitude);
                LatLng centre = new LatLng(Projection.latitude((y1 + y2) / 2), Projection.longitude((x1 + x2) / 2));
                double fit = Math.min((width - 2.0 * padding) / (256 * Math.abs(x2 - x1)),
                        (height - 2.0 * padding) / (256 * Math.abs(y2 - y1)));
                float zoom = fit > 0 && !Double.isInfinite(fit) ? (float) (Math.log(fit) / Math.log(2)) : camera.zoom;
                return new CameraPosition(centre, zoom, camera.tilt, camera.bearing);
            }
        };
    }
}
