// Stand-in for the AMap navigation SDK's AMapNaviLocation (com.amap.api.navi.model): a location
// during navigation; the stand-in never makes one.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
