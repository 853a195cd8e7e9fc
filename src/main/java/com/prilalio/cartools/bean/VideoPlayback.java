/*
 * Wraps one page of recording entries as a list of IndexsBean. Each entry pairs a device file name
 * and path with its times, event type, thumbnail address, stream address and play mode. The list
 * is stored and returned as set, so callers get null when none was set and must check before
 * iterating.
 */
package com.prilalio.cartools.bean;

import java.util.List;

/**
 * Page of the device's local recordings (localfile/getindex).
 */
public class VideoPlayback {

    /**
     * getIndexs returns the same list object, so any change a caller makes to it changes this
     * page.
     */
    private List<IndexsBean> indexs;

    public List<IndexsBean> getIndexs() {
        return indexs;
    }

    public void setIndexs(List<IndexsBean> indexs) {
        this.indexs = indexs;
    }

    /**
     * A local recording of the device; times as "yyyy-MM-dd HH:mm:ss", duration in seconds.
     */
    public static class IndexsBean {

        private String localFileName;
        private String localFilePath;
        /**
         * The times stay strings, so sorting entries or doing arithmetic on them needs parsing
         * first.
         */
        private String fileModifyTime;
        private String beginTime;
        /**
         * duration is in whole seconds, so the end time is beginTime plus duration: a clip that
         * begins at 10:00:00 with duration 90 ends at 10:01:30.
         */
        private int duration;
        private int eventType;
        private String thumbUrl;
        private String liveUrl;
        private int playMode;

        public String getLocalFileName() {
            return localFileName;
        }

        public void setLocalFileName(String localFileName) {
            this.localFileName = localFileName;
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }

        public String getFileModifyTime() {
            return fileModifyTime;
        }

        public void setFileModifyTime(String fileModifyTime) {
            this.fileModifyTime = fileModifyTime;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public int getPlayMode() {
            return playMode;
        }

        public void setPlayMode(int playMode) {
            this.playMode = playMode;
        }
    }
}
