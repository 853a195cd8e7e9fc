/*
 * Wraps one row of a settings list for an adapter that uses MultiItemEntity. getItemType reports
 * the type fixed at construction, which the adapter reads to choose a row layout. Title rows carry
 * only a name, and other rows carry a SetGroupBean.Setlist entry.
 */
package com.prilalio.cartools.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiSettingItem implements MultiItemEntity {
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_SEEK_BAR = 2;
    public static final int TYPE_LIST = 3;

    /**
     * Must differ from the three row types, because the adapter tells rows apart by this value
     * alone.
     */
    public static final int TYPE_TITLE = 705;

    private int itemType;
    private String typeName;
    private SetGroupBean.Setlist menuItem;

    public MultiSettingItem(String typeName){
        this.itemType = TYPE_TITLE;
        this.typeName = typeName;
    }

    /**
     * itemType is not checked. Passing TYPE_TITLE here yields a title row whose typeName is null.
     */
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

    @Override
    public int getItemType() {
        return itemType;
    }
}
