/*
 * Callbacks a view implements to learn whether event deletion succeeded or failed.
 */
package com.prilalio.cartools.event.view;

public interface VideoDetailsView {
    void onDeleteSuccess();

    void onReqFailed(String msg);
}
