package com.prilalio.cartools.bean;

/**
 * A user activity shown as a page of UserActivityPagerAdapter: its cover image URL.
 */
public class UserActivityBean {

    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
