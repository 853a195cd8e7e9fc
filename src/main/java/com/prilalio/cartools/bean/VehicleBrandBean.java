/*
 * Groups an int error, a reason string and a nested ResultBean of brand fields behind plain
 * accessors. Nothing here reads error or reason to decide anything, so callers must check them
 * before using result. result is null until setResult or a deserializer fills it.
 */
package com.prilalio.cartools.bean;

public class VehicleBrandBean {

    private int error;
    private String reason;
    private ResultBean result;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Carries the same six string fields as VehicleBrand, with identical getter and setter names.
     * It is a separate static nested class, so neither type can be passed where the other is
     * expected, and values must be copied across one by one.
     */
    public static class ResultBean {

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
}
