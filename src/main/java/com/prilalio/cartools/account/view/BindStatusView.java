/*
 * Callbacks for a bind status check: bound, Weixin unbound, phone unregistered, or failed with a
 * reason.
 */
package com.prilalio.cartools.account.view;

public interface BindStatusView {

    void onBinded();

    void onUnBindWeixin();

    void onUnRegisterPhone();

    void onBindStatusCheckFailed(String reason);

}
