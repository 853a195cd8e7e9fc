/*
 * Forwards delete requests to its own VideoDetailsModelImpl and relays the outcome to the view
 * through one shared listener, while release clears the view so later callbacks are dropped.
 */
package com.prilalio.cartools.event.persenter;

import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.event.model.VideoDetailsModel;
import com.prilalio.cartools.event.model.VideoDetailsModelImpl;
import com.prilalio.cartools.event.view.VideoDetailsView;

public class VideoDetailsPersenterImpl implements VideoDetailsPersenter {

    private VideoDetailsView mVideoDetailsView;
    private VideoDetailsModel mVideoDetailsModel;
    /**
     * Created once and reused for every deleteEvent call, so it reads the current view field
     * rather than a captured one.
     */
    private EventDeleteListenerImpl mEventDeleteListenerImpl;

    public VideoDetailsPersenterImpl(VideoDetailsView videoDetailsView) {
        mVideoDetailsView = videoDetailsView;
        mVideoDetailsModel = new VideoDetailsModelImpl();
        mEventDeleteListenerImpl = new EventDeleteListenerImpl();
    }

    @Override
    public void deleteEvent(EventInfo eventInfo) {
        mVideoDetailsModel.deleteEvent(eventInfo, mEventDeleteListenerImpl);
    }

    @Override
    public void release() {
        // Pending requests still complete, but their results are discarded once the view is null.
        mVideoDetailsView = null;
    }

    private class EventDeleteListenerImpl implements VideoDetailsModel.EventDeleteListener {
        @Override
        public void onError(String message) {
            if (mVideoDetailsView != null) {
                mVideoDetailsView.onReqFailed(message);
            }
        }

        @Override
        public void onSuccess() {
            if (mVideoDetailsView != null) {
                mVideoDetailsView.onDeleteSuccess();
            }
        }
    }
}
