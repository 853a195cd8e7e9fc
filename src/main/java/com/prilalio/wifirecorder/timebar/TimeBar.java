/*
 * Declares an empty class with no fields or methods.
 */
package com.prilalio.wifirecorder.timebar;

public class TimeBar {
}
