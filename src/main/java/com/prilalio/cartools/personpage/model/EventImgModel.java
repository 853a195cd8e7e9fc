package com.prilalio.cartools.personpage.model;

import com.prilalio.cartools.personpage.bean.EventImageBean;
import com.prilalio.cartools.personpage.bean.EventVideoBean;

/**
 * Declares two callback-based fetches, one for paged event images and one for event videos, each
 * reporting back through its own listener with either a parsed bean or a failure string.
 */
public interface EventImgModel {
    void getEventImg(String deviceid, int page, int pagesize, String eventType, onEventImgListener eventImgListener);

    void getEventVideo(String deviceid, String starttime, int type, int page, int size, String event_type, onEventVideoListener eventVideoListener);

    interface onEventImgListener {
        void EventImgGet(EventImageBean body);

        void EventImgFailed(String s);
    }

    interface onEventVideoListener {
        void EventVideoGet(EventVideoBean body);

        void EventVideoFailed(String s);
    }
}
