// Stand-in for the AMap navigation SDK's AmapNaviParams (com.amap.api.navi): start, way points,
// end and means of travel of a route.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi end;

    public AmapNaviParams(Poi start, List<Poi> wayPoints, Poi end, AmapNaviType type) {
        this.end = end;
    }

    public Poi getEnd() {
        return end;
    }
}
