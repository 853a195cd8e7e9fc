/*
 * Contract for posting a ShareVideoInfo to the community; the outcome arrives through
 * ShareVideoListener as a success or as a failure message.
 */
package com.prilalio.cartools.square.model;

import com.prilalio.cartools.square.bean.ShareVideoInfo;

/**
 * 分享视频到社区
 */

public interface ShareVideoModel {

    void shareVideo(ShareVideoInfo shareVideoInfo, ShareVideoListener shareVideoListener);

    interface ShareVideoListener {
        void onReqSuccess();
        void onReqFailed(String msg);
    }
}
