/*
 * Holds one card's status and data-usage figures as plain fields with getters and setters, filled
 * from JSON by Gson, whose annotation is the only one present. With Gson's default naming each
 * field is matched to the JSON key of the same snake_case name, so renaming a field changes which
 * key fills it. Missing numeric keys leave the primitives at 0 or 0.0 and missing strings stay
 * null. Nothing here checks or derives one usage figure from another.
 */
package com.prilalio.cartools.servicepage.bean;

import com.google.gson.annotations.SerializedName;

public class CardInfoBean {



    // iccid
    private String iccid;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }


    // imei
    private String imei;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    // status
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    // status_desc
    private String status_desc;

    /**
     * status_desc arrives as its own string; no code here keeps it in step with status.
     */
    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }


    // package
    @SerializedName("package")
    private String packageX;

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }


    // 套餐总额度 M
    private double package_usage;
    /**
     * All usage amounts are doubles, so fractional megabyte values survive parsing.
     */
    public double getPackage_usage() {
        return package_usage;
    }

    public void setPackage_usage(double package_usage) {
        this.package_usage = package_usage;
    }

    // 套餐已经使用额度 M
    private double amount_usage;

    public double getAmount_usage() {
        return amount_usage;
    }

    public void setAmount_usage(double amount_usage) {
        this.amount_usage = amount_usage;
    }

    // 本月已经使用额度 M
    private double month_usage;

    public double getMonth_usage() {
        return month_usage;
    }

    public void setMonth_usage(double month_usage) {
        this.month_usage = month_usage;
    }

    // 本次重置后的总使用量
    private double total_usage;

    public double getTotal_usage() {
        return total_usage;
    }

    public void setTotal_usage(double total_usage) {
        this.total_usage = total_usage;
    }

    // 本次重置后的总剩余量
    private double surplus_usage;

    public double getSurplus_usage() {
        return surplus_usage;
    }

    public void setSurplus_usage(double surplus_usage) {
        this.surplus_usage = surplus_usage;
    }

    // 套餐过期时间
    private String expire_date;

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }


    // 第一次激活时间
    private String first_active;

    public String getFirst_active() {
        return first_active;
    }

    public void setFirst_active(String first_active) {
        this.first_active = first_active;
    }


    // 套餐重置标记
    private int is_reset;

    /**
     * is_reset is a plain int; the values it can take are not defined in this class.
     */
    public int getIs_reset() {
        return is_reset;
    }

    public void setIs_reset(int is_reset) {
        this.is_reset = is_reset;
    }


    // 流量卡编号
    private int packagesn;

    public int getPackagesn() {
        return packagesn;
    }

    public void setPackagesn(int packagesn) {
        this.packagesn = packagesn;
    }

    // 总剩余量（流量共享时有用）
    private double total_surplus_usage;

    public double getTotal_surplus_usage() {
        return total_surplus_usage;
    }

    public void setTotal_surplus_usage(double total_surplus_usage) {
        this.total_surplus_usage = total_surplus_usage;
    }



    /**
     * done_usage has no comment of its own; like the others it is filled from the JSON key with
     * its exact name.
     */
    private double done_usage;
    public double getDone_usage() {
        return done_usage;
    }

    public void setDone_usage(double done_usage) {
        this.done_usage = done_usage;
    }


}
