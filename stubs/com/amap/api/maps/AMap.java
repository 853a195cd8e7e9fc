// Stand-in for the AMap SDK's map controller (com.amap.api.maps.AMap). It draws no map tiles: it
// keeps the camera, markers, circles, polylines and polygons in memory for its MapView to draw as
// plain shapes, calls the app's listeners on the main thread, and takes the phone's own location
// only from the platform LocationManager.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;
    private Marker infoWindowMarker;
    private boolean loaded;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Applies the change at once; the camera listener hears of it on the main thread. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera, view.getWidth(), view.getHeight());
        camera = new CameraPosition(next.target, Math.max(3, Math.min(20, next.zoom)), next.tilt, next.bearing);
        refresh();
        final OnCameraChangeListener listener = cameraChangeListener;
        final CameraPosition position = camera;
        if (listener != null) {
            handler.post(() -> {
                listener.onCameraChange(position);
                listener.onCameraChangeFinish(position);
            });
        }
    }

    /** No animation: the same as moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        refresh();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        refresh();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        refresh();
        return polyline;
    }

    /**
     * The polygon is only kept in this list: the stub's MapView draws circles, lines and markers
     * but never a polygon, while the real SDK draws it on the map.
     */
    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        refresh();
        return polygon;
    }

    /** Removes every marker, circle, line and polygon. */
    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        polygons.clear();
        hideInfoWindow(infoWindowMarker);
        refresh();
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Circle> getCircles() {
        return circles;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public List<Polygon> getPolygons() {
        return polygons;
    }

    public void setMapType(int type) {
        mapType = type;
        refresh();
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Only the flag is stored and nothing is drawn for it, unlike the real SDK, which lays live
     * traffic over the roads.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Only the style's location type is ever read, by setMyLocationEnabled; its icon, colours and
     * interval change nothing here.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /**
     * Turning it on takes the newest last known location of the platform's providers, if there
     * is one: the listener gets it, and any style but LOCATION_TYPE_SHOW centres the map on it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // The location is read once, when the layer is turned on, and no location dot is drawn;
        // the real SDK keeps locating and shows the phone's position while the layer stays on.
        myLocationEnabled = enabled;
        final Location location = enabled ? AMapLocationClient.platformLocation(view.getContext()) : null;
        if (location == null) {
            return;
        }
        myLocation = location;
        if (myLocationStyle == null || myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
            moveCamera(CameraUpdateFactory.newLatLng(new CoordinateConverter(view.getContext())
                    .from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(location.getLatitude(), location.getLongitude())).convert()));
        }
        final OnMyLocationChangeListener listener = myLocationChangeListener;
        if (listener != null) {
            handler.post(() -> listener.onMyLocationChange(location));
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The map counts as loaded once its view is laid out; a listener set later is called at once. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded && listener != null) {
            handler.post(listener::onMapLoaded);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /** Shows the adapter's view for the marker over the map (one info window at a time). */
    public void showInfoWindow(final Marker marker) {
        if (!marker.isInfoWindowEnable()) {
            return;
        }
        infoWindowMarker = marker;
        onMain(() -> {
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) {
                    window = infoWindowAdapter.getInfoContents(marker);
                }
            }
            if (infoWindowMarker == marker) {
                view.setInfoWindow(window);
            }
        });
    }

    public void hideInfoWindow(Marker marker) {
        if (marker != null && infoWindowMarker == marker) {
            infoWindowMarker = null;
            onMain(() -> view.setInfoWindow(null));
        }
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** Takes a marker, circle, line or polygon off the map. */
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        circles.remove(overlay);
        polylines.remove(overlay);
        polygons.remove(overlay);
        if (overlay == infoWindowMarker) {
            hideInfoWindow(infoWindowMarker);
        }
        refresh();
    }

    /** Redraws the map view and moves the info window with its marker. */
    public void refresh() {
        onMain(() -> {
            view.invalidate();
            view.requestLayout();
        });
    }

    void loaded() {
        loaded = true;
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    /** A drag on the view moves the centre by the dragged pixels. */
    void panBy(float dx, float dy) {
        LatLng target = getProjection().fromScreenLocation(
                new Point(Math.round(view.getWidth() / 2f + dx), Math.round(view.getHeight() / 2f + dy)));
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        refresh();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void panEnded() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** A tap on a marker's icon calls the click listener; unless it handles it, shows the info window. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            LatLng position = marker.getPosition();
            if (position == null) {
                continue;
            }
            Point point = projection.toScreenLocation(position);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(view.getContext());
            int w = icon == null ? MapView.DOT_SIZE : icon.getWidth(), h = icon == null ? MapView.DOT_SIZE : icon.getHeight();
            float left = point.x - marker.getAnchorU() * w, top = point.y - marker.getAnchorV() * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    showInfoWindow(marker);
                }
                return;
            }
        }
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }
}
