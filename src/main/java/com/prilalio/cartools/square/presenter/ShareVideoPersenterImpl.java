/*
 * Forwards a video share from the view to ShareVideoModelImpl and relays the outcome back. The
 * inner listener is created once in the constructor and reused for every shareVideo call. It
 * checks the view on each callback, so results that arrive after release are dropped.
 */
package com.prilalio.cartools.square.presenter;

import com.prilalio.cartools.square.bean.ShareVideoInfo;
import com.prilalio.cartools.square.model.ShareVideoModel;
import com.prilalio.cartools.square.model.ShareVideoModelImpl;
import com.prilalio.cartools.square.view.ShareVideoView;

/**
 * 分享本地的视频到广场
 */

public class ShareVideoPersenterImpl implements ShareVideoPersenter {

    private ShareVideoView mShareVideoView;
    private ShareVideoModel mShareVideoModel;
    private ShareVideoModel.ShareVideoListener mShareVideoListener;



    public ShareVideoPersenterImpl(ShareVideoView shareVideoView) {
        this.mShareVideoView = shareVideoView;
        this.mShareVideoModel = new ShareVideoModelImpl();
        this.mShareVideoListener = new ShareVideoListenerImpl();
    }

    @Override
    public void shareVideo(ShareVideoInfo shareVideoInfo) {
        mShareVideoModel.shareVideo(shareVideoInfo,mShareVideoListener);
    }

    @Override
    public void release() {
        // Callbacks still pending after this point reach ShareVideoListenerImpl and are ignored
        // because mShareVideoView is null.
        mShareVideoView = null;
    }

    private class ShareVideoListenerImpl implements ShareVideoModel.ShareVideoListener {

        @Override
        public void onReqSuccess() {
            if (mShareVideoView != null)
                mShareVideoView.onReqSuccess();
        }

        @Override
        public void onReqFailed(String msg) {
            if (mShareVideoView != null)
                mShareVideoView.onReqFailed(msg);
        }
    }
}
