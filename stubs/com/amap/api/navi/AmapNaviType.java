// Stand-in for the AMap navigation SDK's AmapNaviType (com.amap.api.navi): the means of travel.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
