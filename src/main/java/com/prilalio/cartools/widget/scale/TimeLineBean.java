/*
 * Pairs an object id and imei with a begin_time/end_time window and the list of Time spans inside
 * it, each value set through its own setter.
 */
package com.prilalio.cartools.widget.scale;

import java.util.List;

/**
 * The recorded spans of one vehicle between begin_time and end_time.
 */
public class TimeLineBean {

    private int objectId;
    private long begin_time;
    private long end_time;
    private String imei;
    /**
     * The list reference is stored and returned as given, so changes made through either side are
     * seen by both. It stays null until setmTimeList is called.
     */
    private List<Time> mTimeList;

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public List<Time> getmTimeList() {
        return mTimeList;
    }

    public void setmTimeList(List<Time> mTimeList) {
        this.mTimeList = mTimeList;
    }
}
