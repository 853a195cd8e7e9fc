/*
 * Contract for loading share topics and detaching the view afterwards.
 */
package com.prilalio.cartools.square.presenter;

/**
 * 分享模块的话题
 */

public interface ShareTopicPresenter {
    /**
     * 获取分享话题
     */
    void getShareTopic();

    void release();
}
