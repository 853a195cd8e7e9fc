/*
 * Contract for screens that show and hide a loading dialog and show toasts.
 */
package com.prilalio.cartools.MGBaseLibrary;

public interface IBaseView {

    void showLoadDialog(String msg);

    void dismissLoadDialog();

    void toast(String msg);
}
