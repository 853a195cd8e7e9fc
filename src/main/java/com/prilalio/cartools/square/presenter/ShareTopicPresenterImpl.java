/*
 * Relays share topic results from ShareTopicModelImpl to a ShareTopicView. The model is given one
 * shared listener that checks the view reference on every callback. After release, a pending
 * request therefore finishes without touching the view.
 */
package com.prilalio.cartools.square.presenter;

import com.prilalio.cartools.square.model.ShareTopicModel;
import com.prilalio.cartools.square.model.ShareTopicModelImpl;
import com.prilalio.cartools.square.view.ShareTopicView;

import java.util.List;

public class ShareTopicPresenterImpl implements ShareTopicPresenter {

    private ShareTopicModel mShareTopicModel;
    private ShareTopicView mShareTopicView;
    private ShareTopicModel.ShareTopicGetListener mShareTopicGetListener;

    public ShareTopicPresenterImpl(ShareTopicView shareTopicView) {
        this.mShareTopicView = shareTopicView;
        this.mShareTopicModel = new ShareTopicModelImpl();
        this.mShareTopicGetListener = new ShareTopicGetListenerImpl();
    }

    @Override
    public void getShareTopic() {
        mShareTopicModel.getShareTopic(mShareTopicGetListener);

    }

    @Override
    public void release() {
        // Only the view is dropped: the model's request is not cancelled here, and its eventual
        // result is discarded by the listener's null check.
        mShareTopicView = null;
    }

    private class ShareTopicGetListenerImpl implements ShareTopicModel.ShareTopicGetListener {

        @Override
        public void onGetShareTopicSuccess(List<String> shareTopics) {
            if (mShareTopicView != null)
                mShareTopicView.onGetShareTopicSuccess(shareTopics);
        }

        @Override
        public void onGetShareTopicFailed(String errorMsg) {
            if (mShareTopicView != null)
                mShareTopicView.onGetShareTopicFailed(errorMsg);
        }
    }
}
