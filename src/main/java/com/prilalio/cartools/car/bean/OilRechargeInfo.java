/*
 * Plain data holder for one recharge option: a selection flag that defaults to false, and two
 * prices. The no-argument constructor and setters let OilRechargeModelImpl fill each option from
 * the server's JSON. The nested WeiXinPayInfo holds the string fields returned when an order is
 * submitted.
 */
package com.prilalio.cartools.car.bean;

public class OilRechargeInfo {
    private boolean isSelected;
    private double nowprice;
    private double totalprice;

    public OilRechargeInfo() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public double getNowprice() {
        return nowprice;
    }

    public void setNowprice(double nowprice) {
        this.nowprice = nowprice;
    }

    public double getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    /**
     * Filled field by field in OilRechargeModelImpl.submitOrder; wxpackage receives the response
     * key "package", which cannot be a Java field name.
     */
    public static class WeiXinPayInfo {
        public String sign;
        public String timestamp;
        public String wxpackage;
        public String noncestr;
        public String partnerid;
        public String appid;
        public String prepayid;

        @Override
        public String toString() {
            return "WeiXinPayInfo{" +
                    "sign='" + sign + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", wxpackage='" + wxpackage + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", partnerid='" + partnerid + '\'' +
                    ", appid='" + appid + '\'' +
                    ", prepayid='" + prepayid + '\'' +
                    '}';
        }
    }
}
