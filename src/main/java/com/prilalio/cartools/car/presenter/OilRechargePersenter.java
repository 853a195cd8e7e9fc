/*
 * Operations a screen's presenter offers: load options, submit an order, and detach.
 */
package com.prilalio.cartools.car.presenter;

import org.json.JSONArray;

public interface OilRechargePersenter {

    void loadRechargeList();

    void submitOrder(String license, JSONArray oilIds, int amountm);

    void release();
}
