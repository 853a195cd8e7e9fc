/*
 * Contract to show a status-bar spacer of a given height and report a boolean flag.
 */
package com.prilalio.cartools.MGBaseLibrary;

public interface StatusBarState {
    void showStatusBarSpace(int statusHeight);
    boolean getStatusBar();

}
