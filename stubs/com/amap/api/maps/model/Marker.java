// Stand-in for the AMap SDK's Marker (com.amap.api.maps.model): a point kept on the stand-in map,
// either at a position or pinned to a screen pixel; its info window is the view that the map's
// InfoWindowAdapter gives, shown by the MapView.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private LatLng position;
    private Point pixel;
    private final BitmapDescriptor icon;
    private final String title;
    private final String snippet;
    private final float anchorU;
    private final float anchorV;
    private boolean infoWindowEnable;
    private float rotateAngle;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        infoWindowEnable = options.infoWindowEnable;
    }

    /** The position; a marker pinned by pixels is at the map point under its pixel. */
    public LatLng getPosition() {
        return pixel != null ? map.getProjection().fromScreenLocation(pixel) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixel = null;
        map.refresh();
    }

    /** Pins the marker to a screen pixel, so it stays there while the map moves. */
    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
        map.refresh();
    }

    /** Kept, not drawn: the stand-in map draws icons unrotated. */
    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
