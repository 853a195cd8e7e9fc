/*
 * Holds a named point with longitude, latitude and a description. parse reads JSON through
 * fastjson, and getJson writes it with org.json using the keys name, lng, lat and desc. Those keys
 * match the property names, so getJson output can be fed back into parse.
 */
package com.prilalio.cartools.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationInfo {

    public NavigationInfo() {
    }

    public NavigationInfo(String name, double lng, double lat, String desc) {
        this.name = name;
        this.lng = lng;
        this.lat = lat;
        this.desc = desc;
    }

    private String name;

    private double lng;

    private double lat;

    private String desc;

    public static NavigationInfo parse(String json) {
        // A null or empty string returns null, so callers must check before use.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // fastjson fills fields through the setters that match each key.
        return JSON.parseObject(json, NavigationInfo.class);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
            jsonObject.put("desc", desc);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // put throws JSONException for NaN or infinite doubles. Such a point yields "", and
            // parse turns that into null.
            return "";
        }
    }

    @Override
    public String toString() {
        return "NavigationInfo{" +
                "name='" + name + '\'' +
                ", lng=" + lng +
                ", lat=" + lat +
                ", desc='" + desc + '\'' +
                '}';
    }

    public boolean isEmpty() {
        // True only when both values are exactly zero. For example, lat 0 with lng 5 is not empty,
        // while a bean from the no-argument constructor is.
        return lat == 0d && lng == 0d;
    }
}
