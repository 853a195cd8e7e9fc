/*
 * Declares a callback that signals a refresh has finished, passing one outcome string.
 */
package com.prilalio.cartools.commoninterface;

public interface RefreshComplete {
	public void refreshComplete(String successOrfailure);
}
