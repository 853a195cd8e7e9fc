package com.prilalio.cartools.bean;

/**
 * One entry of the middle tab's pop-up menu: its title and icon.
 */
public class TabPopBean {

    private String title;
    private int imageResId;

    public TabPopBean(String title, int imageResId) {
        this.title = title;
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }
}
