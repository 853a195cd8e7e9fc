package com.prilalio.cartools.square.view;

/**
 * Callbacks reporting whether a video share request succeeded or failed.
 */
public interface ShareVideoView {

    /**
     * 请求成功
     */
    void onReqSuccess();

    /**
     * 请求失败
     *
     * @param msg 失败信息
     */
    void onReqFailed(String msg);
}
