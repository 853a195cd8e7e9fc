package com.prilalio.wifirecorder.timebar;

import java.util.Comparator;
import java.util.List;

/**
 * A recorder's file list, as its JSON reply names it: folder __name, amount and the file entries.
 */
public class FileItem {

    private String __name;
    private int amount;
    private List<FileBean> file;

    public List<FileBean> getFile() {
        return file;
    }

    public void setFile(List<FileBean> file) {
        this.file = file;
    }

    /**
     * One item of the time bar: a recorded file (type 0), the live item (1) or an empty gap (2).
     * Times are in milliseconds.
     */
    public static class FileBean {

        private String attr;
        private String format;
        private String name;
        private int size;
        /** 录像结束时间 "yyyy-MM-dd HH:mm:ss" */
        private String time;

        private transient long startTime;
        private transient long endTime;
        private transient int type;
        private transient long cumulantGridCount;
        private transient long itemGridCount;
        private transient int progress;
        private transient long progressTime;

        /**
         * A recorded file: the start comes from the time stamp in its name, the end from its
         * time field.
         */
        public void initTimeMillis(String name, String time, int type) {
            initTimeMillis(TimeUtil.getStartTimeMillisFormString(name, TimeUtil.getVideoFileTimeRegexs()),
                    TimeUtil.getEndTimeMillisFormString(time, TimeUtil.getVideoFileTimeRegexs()), type);
        }

        public void initTimeMillis(long startTime, long endTime, int type) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.type = type;
        }

        /**
         * progressTime = startTime + progress.
         */
        public void onProgressChange(int progress) {
            this.progress = progress;
            this.progressTime = startTime + progress;
        }

        /**
         * The date bar label of this item, as TimeBarView builds the date list.
         */
        public String getSimpleDate() {
            if (type == TimeBarItem.TYPE_LIVE) {
                return "实时";
            } else if (type == TimeBarItem.TYPE_VIDEO) {
                return TimeUtil.simpleDate(startTime);
            }
            return "";
        }

        public long getItemTime() {
            return endTime - startTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setAttr(String attr) {
            this.attr = attr;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getType() {
            return type;
        }

        public long getCumulantGridCount() {
            return cumulantGridCount;
        }

        public void setCumulantGridCount(long cumulantGridCount) {
            this.cumulantGridCount = cumulantGridCount;
        }

        public long getItemGridCount() {
            return itemGridCount;
        }

        public void setItemGridCount(long itemGridCount) {
            this.itemGridCount = itemGridCount;
        }

        public int getProgress() {
            return progress;
        }

        public long getProgressTime() {
            return progressTime;
        }

        /**
         * Earliest start first.
         */
        public static class StartTimeComparator implements Comparator<FileBean> {
            @Override
            public int compare(FileBean o1, FileBean o2) {
                return Long.compare(o1.startTime, o2.startTime);
            }
        }
    }
}
