// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity),
// which no reachable registry serves. Own code written from this app's callers.
package com.chad.library.adapter.base.entity;

/**
 * A list item that names its own row type; BaseMultiItemQuickAdapter picks the row layout by it.
 */
public interface MultiItemEntity {
    int getItemType();
}
