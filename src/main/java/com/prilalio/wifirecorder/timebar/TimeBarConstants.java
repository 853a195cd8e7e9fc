/*
 * Holds a single shared integer constant with the value 60.
 */
package com.prilalio.wifirecorder.timebar;

public class TimeBarConstants {
    public static final int xSecondsQqOneInterval = 60;
}
