/*
 * Declares deleting an event, reporting the outcome through a listener's success or error-message
 * callback.
 */
package com.prilalio.cartools.event.model;

import com.prilalio.cartools.bean.EventInfo;

public interface VideoDetailsModel {
    void deleteEvent(EventInfo eventInfo,EventDeleteListener eventDeleteListener);

    interface EventDeleteListener{
        void onError(String message);
        void onSuccess();


    }

}
