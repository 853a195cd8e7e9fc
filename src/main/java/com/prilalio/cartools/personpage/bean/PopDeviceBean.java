package com.prilalio.cartools.personpage.bean;

/**
 * One device row of the device pop-up list: its description and whether it is the checked one.
 */
public class PopDeviceBean {

    private String desc;
    private boolean check;

    public PopDeviceBean(String desc, boolean check) {
        this.desc = desc;
        this.check = check;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isCheck() {
        return check;
    }
}
