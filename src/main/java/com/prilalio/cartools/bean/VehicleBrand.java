/*
 * Plain holder of six strings (vehbrand, vehseries, vehtype, vehlog, vehbrandCode and
 * vehseriesBodyImage), each read and written through a matching getter and setter with no checks,
 * defaults or conversions. The field set matches VehicleBrandBean.ResultBean, but the two classes
 * share no type, so moving data between them means copying field by field.
 */
package com.prilalio.cartools.bean;

public class VehicleBrand {
    private String vehbrand;
    private String vehseries;
    private String vehtype;
    private String vehlog;
    private String vehbrandCode;
    private String vehseriesBodyImage;

    public String getVehbrand() {
        return vehbrand;
    }

    public void setVehbrand(String vehbrand) {
        this.vehbrand = vehbrand;
    }

    public String getVehseries() {
        return vehseries;
    }

    public void setVehseries(String vehseries) {
        this.vehseries = vehseries;
    }

    public String getVehtype() {
        return vehtype;
    }

    public void setVehtype(String vehtype) {
        this.vehtype = vehtype;
    }

    public String getVehlog() {
        return vehlog;
    }

    public void setVehlog(String vehlog) {
        this.vehlog = vehlog;
    }

    public String getVehbrandCode() {
        return vehbrandCode;
    }

    public void setVehbrandCode(String vehbrandCode) {
        this.vehbrandCode = vehbrandCode;
    }

    public String getVehseriesBodyImage() {
        return vehseriesBodyImage;
    }

    public void setVehseriesBodyImage(String vehseriesBodyImage) {
        this.vehseriesBodyImage = vehseriesBodyImage;
    }
}
