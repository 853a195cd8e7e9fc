/*
 * Contract for sharing a local video to the square and releasing the view.
 */
package com.prilalio.cartools.square.presenter;

import com.prilalio.cartools.square.bean.ShareVideoInfo;

/**
 * 分享本地的视频到广场
 */

public interface ShareVideoPersenter {

    /**
     * 分享子啊广场的视频
     * @param shareVideoInfo
     */
    void shareVideo(ShareVideoInfo shareVideoInfo);

    void release();

}
