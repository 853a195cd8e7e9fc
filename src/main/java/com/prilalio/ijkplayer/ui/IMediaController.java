package com.prilalio.ijkplayer.ui;

import android.view.View;
import android.widget.MediaController;

/**
 * Controller contract for the player view, modelled on android.widget.MediaController and driving
 * a MediaController.MediaPlayerControl. showOnce is the one method beyond that framework class.
 */
public interface IMediaController {

    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     *
     * @param view The view to which to anchor the controller when it is visible.
     */
    void setAnchorView(View view);

    /**
     * Set the MediaPlayer to control.  This should be set before the
     * MediaController is shown for the first time.
     *
     * @param player the media player to control
     */
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    /**
     * Show the controller once for the given view.
     *
     * @param view the view to show the controller for
     */
    public void showOnce(View view);

    /**
     * Enable or disable the controller.
     *
     * @param enabled whether or not the controller is enabled
     */
    void setEnabled(boolean enabled);

    /**
     * Show the controller on screen.
     */
    void show();

    /**
     * Show the controller on screen. It will go away
     * automatically after 'timeout' milliseconds of inactivity.
     * @param timeout The timeout in milliseconds. Use 0 to show
     * the controller until hide() is called.
     */
    void show(int timeout);

    /**
     * Remove the controller from the screen.
     */
    void hide();

    /**
     * @return whether the controller is currently visible
     */
    boolean isShowing();
}
