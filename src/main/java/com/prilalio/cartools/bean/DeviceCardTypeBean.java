package com.prilalio.cartools.bean;

/**
 * Data card of a device (OMS deviceCardQuery): its text and the data left.
 */
public class DeviceCardTypeBean {

    private String text;
    private String surplus;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }
}
