package com.prilalio.cartools.square.view;

import java.util.List;

/**
 * Callbacks for loading the topic list offered when sharing.
 */
public interface ShareTopicView {

    /**
     * 获取分享话题成功
     *
     * @param topicList 话题列表
     */
    void onGetShareTopicSuccess(List<String> topicList);

    /**
     * 获取分享话题失败
     *
     * @param msg 失败信息
     */
    void onGetShareTopicFailed(String msg);
}
