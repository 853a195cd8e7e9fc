/*
 * Callbacks through which EventPresenter delivers grouped image or video rows, or a failure
 * message, to the screen.
 */
package com.prilalio.cartools.personpage.view;

import com.prilalio.cartools.personpage.bean.CustomBean;

import java.util.List;

public interface EventImageView {
    void onImageGet(List<CustomBean> customBeanList, int pIndex, int total);
    void onVideoGet(List<CustomBean> customBeanList, int offset, int count);
    void onImageFailed(String msg);
    void onVideoFailed(String msg);
}
