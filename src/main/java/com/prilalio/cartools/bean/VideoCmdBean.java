package com.prilalio.cartools.bean;

/**
 * Live streams of a device: how many are playing.
 */
public class VideoCmdBean {

    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
