/*
 * Wraps one row of a settings list: either a title row holding only a name, or a row of a given
 * item type holding a SetGroupBean.Setlist entry. Which kind of row it is depends on the
 * constructor used.
 */
package com.prilalio.libbase.bean;

import com.prilalio.cartools.bean.SetGroupBean;

public class MultiSettingItem {
    public static final int TYPE_SWITCH = 1;

    public static final int TYPE_SEEK_BAR = 2;

    public static final int TYPE_LIST = 3;

    public static final int TYPE_TITLE = 705;

    private int itemType;

    private String typeName;

    private SetGroupBean.Setlist menuItem;

    /**
     * Title rows keep menuItem null, and the other constructor leaves typeName null.
     */
    public MultiSettingItem(String typeName) {
        this.itemType = TYPE_TITLE;
        this.typeName = typeName;
    }

    public MultiSettingItem(int itemType, SetGroupBean.Setlist menuItem) {
        this.itemType = itemType;
        this.menuItem = menuItem;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public SetGroupBean.Setlist getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(SetGroupBean.Setlist menuItem) {
        this.menuItem = menuItem;
    }
}
