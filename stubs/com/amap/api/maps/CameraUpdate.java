// Stand-in for the AMap SDK's CameraUpdate (com.amap.api.maps): a change of the camera, applied
// by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    /** The camera after this update, for a map view of the given size. */
    abstract CameraPosition apply(CameraPosition camera, int width, int height);
}
