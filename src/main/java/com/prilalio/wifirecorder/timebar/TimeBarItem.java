/*
 * Holds one time-bar segment. A video segment keeps its start and end time and a max equal to its
 * span, while live and empty segments get max 1. onProgressChange turns a progress offset into an
 * absolute progressTime measured from startTime.
 */
package com.prilalio.wifirecorder.timebar;

public class TimeBarItem {

    //视频线
    public static final int TYPE_VIDEO = 0;
    //直播线
    public static final int TYPE_LIVE = 1;
    //空白线
    public static final int TYPE_EMPTY = 2;

    //视频开始的起始时间
    private long startTime;
    //视频的结束时间
    private long endTime;
    private int max;
    private int progress;
    private String fileName = "";
    private int type;

    //当前视频时间轴的进度
    private long progressTime;

    public TimeBarItem(String fileName, long startTime, long endTime, int type) {
        this.type = type;
        if (type == TYPE_VIDEO) {
            this.fileName = fileName;
            this.startTime = startTime;
            this.endTime = endTime;
            // For example, start 1000 and end 1060 give a max of 60. The int cast truncates spans
            // that are too large for an int.
            this.max = (int) (endTime - startTime);
        } else if (TYPE_LIVE == type || TYPE_EMPTY == type) {
            this.max = 1;
        }
    }

    /**
     * With startTime 1000, a progress of 15 gives a progressTime of 1015. Live and empty items
     * keep startTime at 0, so their progressTime equals progress.
     */
    public void onProgressChange(int progress) {
        this.progress = progress;
        this.progressTime = startTime + progress;
    }

    public int getMax() {
        return max;
    }

    public long getProgressTime() {
        return progressTime;
    }
}
