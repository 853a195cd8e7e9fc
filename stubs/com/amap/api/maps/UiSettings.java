// Stand-in for the AMap SDK's UiSettings (com.amap.api.maps): the map's own on-screen controls,
// which the stand-in map does not draw, so these settings change nothing.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }
}
