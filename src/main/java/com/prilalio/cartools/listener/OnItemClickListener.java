/*
 * Callback whose only argument is the clicked item's position in the list.
 */
package com.prilalio.cartools.listener;

public interface OnItemClickListener {
    /**
     *
     * @param position item在列表中的位置
     */
    void onItemClick(int position);
}
