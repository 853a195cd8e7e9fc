// Stand-in for the AMap location SDK's AMapLocationClientOption (com.amap.api.location): how
// often the stand-in client reports (the mode changes nothing: the platform's last known location
// is all it has).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
