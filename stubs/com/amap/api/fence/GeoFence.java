// Stand-in for the AMap location SDK's GeoFence (com.amap.api.fence): a round fence with its
// custom id, centre and radius in metres.
package com.amap.api.fence;

import com.amap.api.location.DPoint;

public class GeoFence {
    private final String customId;
    private final DPoint center;
    private final float radius;

    GeoFence(String customId, DPoint center, float radius) {
        this.customId = customId;
        this.center = center;
        this.radius = radius;
    }

    public String getCustomId() {
        return customId;
    }

    public DPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }
}
