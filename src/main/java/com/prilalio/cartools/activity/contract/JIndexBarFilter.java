package com.prilalio.cartools.activity.contract;

/**
 * Notified when a letter on the index bar is touched.
 */
public interface JIndexBarFilter {
    /**
     * @param scrollY       index触摸的Y坐标
     * @param selectedIndex 选中的index
     * @param letter        index中的字符串
     */
    void filterList(float scrollY, int selectedIndex, String letter);
}
