package com.prilalio.wifirecorder.timebar;

/**
 * Tells the player what the time bar's center line points at after a scroll or date pick.
 */
public interface OnTimeBarCallBack {

    /** The live item is under the center line. */
    void onLivePlay();

    /**
     * A recorded file is under the center line.
     *
     * @param position  its position in the time bar
     * @param progress  milliseconds into the file
     * @param millsTime absolute time of that point in milliseconds
     */
    void onVideoPlay(int position, FileItem.FileBean fileBean, int progress, long millsTime);
}
