/*
 * Contract for fetching share topics asynchronously; the result comes back through the nested
 * listener as either a list of strings or an error message.
 */
package com.prilalio.cartools.square.model;

import java.util.List;

/**
 * 分享模块的话题
 */

public interface ShareTopicModel {

    /**
     * 获取话题
     */
    void getShareTopic(ShareTopicGetListener shareTopicGetListener);

    /**
     * 取消话题请求
     */
    void cancel();

    interface ShareTopicGetListener {
        void onGetShareTopicSuccess(List<String> shareTopics);

        void onGetShareTopicFailed(String errorMsg);
    }
}
