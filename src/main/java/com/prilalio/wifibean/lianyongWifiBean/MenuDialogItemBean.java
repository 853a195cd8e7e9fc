/*
 * Holds the title and value of one row in a menu-mode dialog; both are set in the constructor and
 * read back as empty strings when null.
 */
package com.prilalio.wifibean.lianyongWifiBean;

/**
 * 联永菜单模式dialog显示bean
 *
 */
public class MenuDialogItemBean {
    private String title;
    private String value;

    public MenuDialogItemBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
