/*
 * Holds one SIM card's data plan status and converts it to and from JSON text. parse builds an
 * instance through fastjson binding, while getJson writes the seven fields back out by hand
 * through org.json, so the two directions use different libraries but must agree on the same key
 * names.
 */
package com.prilalio.cartools.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class SimInfo {

    /**
     * "iccid":"12781237uu12",//iccid
     * "simPackage":"标准套餐",//套餐
     * "total":100,//总流量
     * "used":40,//已使用
     * "remainder":60,//剩余
     * "payURL":"http://payURL",//充值地址
     * "payRecURL":"http://payRecURL"//充值记录地址
     */

    private String iccid;
    private String simPackage;
    private int total;
    private int used;
    /**
     * Stored as given; nothing here checks that it equals total minus used, so total 100 and used
     * 40 do not force this to be 60.
     */
    private int remainder;
    private String payURL;
    private String payRecURL;

    /**
     * Returns null for null or empty input; otherwise fastjson maps the keys to the matching
     * properties, so a key absent from the text leaves its field null or zero.
     */
    public static SimInfo parse(String info) {
        if (TextUtils.isEmpty(info))
            return null;
        return JSON.parseObject(info, SimInfo.class);
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getSimPackage() {
        return simPackage;
    }

    public void setSimPackage(String simPackage) {
        this.simPackage = simPackage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getRemainder() {
        return remainder;
    }

    public void setRemainder(int remainder) {
        this.remainder = remainder;
    }

    public String getPayURL() {
        return payURL;
    }

    public void setPayURL(String payURL) {
        this.payURL = payURL;
    }

    public String getPayRecURL() {
        return payRecURL;
    }

    public void setPayRecURL(String payRecURL) {
        this.payRecURL = payRecURL;
    }

    /**
     * Keys here must stay in step with the property names parse relies on, and org.json drops a
     * key whose value is null rather than writing it. A JSONException is caught and printed, and
     * the method then returns an empty string instead of partial JSON.
     */
    public String getJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("iccid", iccid);
            obj.put("simPackage", simPackage);
            obj.put("total", total);
            obj.put("used", used);
            obj.put("remainder", remainder);
            obj.put("payURL", payURL);
            obj.put("payRecURL", payRecURL);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
