/*
 * Presenter operations for deleting an event and for releasing the presenter.
 */
package com.prilalio.cartools.event.persenter;

import com.prilalio.cartools.bean.EventInfo;

public interface VideoDetailsPersenter {
    void deleteEvent(EventInfo eventInfo);

    void release();
}
