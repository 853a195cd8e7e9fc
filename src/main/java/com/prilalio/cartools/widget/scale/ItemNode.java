package com.prilalio.cartools.widget.scale;

/**
 * The first and last time line item of one continuous recording.
 */
public class ItemNode {

    private int startItem;
    private int endItem;

    public int getStartItem() {
        return startItem;
    }

    public void setStartItem(int startItem) {
        this.startItem = startItem;
    }

    public int getEndItem() {
        return endItem;
    }

    public void setEndItem(int endItem) {
        this.endItem = endItem;
    }
}
