// Stand-in for the AMap navigation SDK's AmapNaviPage (com.amap.api.navi): there is no navigation
// engine, so showing the route page only keeps the request (its last one can be read back) and
// shows nothing.
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviParams routeParams;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        routeParams = params;
    }

    public AmapNaviParams getRouteParams() {
        return routeParams;
    }
}
