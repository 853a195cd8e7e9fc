/*
 * Callbacks through which a controller view shows each playback state.
 */
package com.prilalio.wifiwigets;

public interface MediaControllerViewStatus {

    void onPlayingStatus();

    void onPauseStatus();

    void onErrorStatus();

    void onLoadingStatus();

    void onBufferingStart();

    void onPlayCompleteStatus();
}
