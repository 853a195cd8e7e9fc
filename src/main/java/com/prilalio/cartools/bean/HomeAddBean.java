package com.prilalio.cartools.bean;

/**
 * One entry of the device tab's "+" menu: its title and icon.
 */
public class HomeAddBean {

    private String title;
    private int imgId;

    public HomeAddBean(String title, int imgId) {
        this.title = title;
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public int getImgId() {
        return imgId;
    }
}
