// Stand-in for the AMap SDK's MyLocationStyle (com.amap.api.maps.model): how the map shows the
// phone's own location. Only the type is used: any type but LOCATION_TYPE_SHOW also moves the
// camera there; the look (interval, colours, icon) is not drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_FOLLOW = 2;

    private int myLocationType = LOCATION_TYPE_FOLLOW;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }
}
