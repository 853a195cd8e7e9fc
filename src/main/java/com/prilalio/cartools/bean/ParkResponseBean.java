/*
 * Holds a reply made of an int error code, a reason string and a list of ResultBean entries, each
 * with start and end times, a position, a minute span and two mileages. Each ResultBean can give
 * its position either as stored or passed through PositionUtil.wgs84ToGcj02, so callers choose
 * between the raw point and the converted one.
 */
package com.prilalio.cartools.bean;

import com.prilalio.cartools.util.PositionUtil;

import java.util.List;

public class ParkResponseBean {

    private int error;
    private String reason;
    /**
     * Null until setResult is called, so check it before iterating.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The numeric fields are primitives, so a missing value reads as 0 or 0.0, never null; a
         * Lat and Lon left at 0.0 still produce a point.
         */
        private int Objectid;
        private String STime;
        private String ETime;
        private double Lon;
        private double Lat;
        private double MinuteSpan;
        private double CurMileage;
        private double RunMileage;
        /**
         * These three are typed Object and hold whatever was set, so check the runtime type before
         * casting.
         */
        private Object Address;
        private Object lastStopTimes;
        private Object stopID;

        public int getObjectid() {
            return Objectid;
        }

        public void setObjectid(int objectid) {
            Objectid = objectid;
        }

        public String getSTime() {
            return STime;
        }

        public void setSTime(String STime) {
            this.STime = STime;
        }

        public String getETime() {
            return ETime;
        }

        public void setETime(String ETime) {
            this.ETime = ETime;
        }

        public double getLon() {
            return Lon;
        }

        public void setLon(double Lon) {
            this.Lon = Lon;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        public double getMinuteSpan() {
            return MinuteSpan;
        }

        public void setMinuteSpan(double MinuteSpan) {
            this.MinuteSpan = MinuteSpan;
        }

        public double getCurMileage() {
            return CurMileage;
        }

        public void setCurMileage(double CurMileage) {
            this.CurMileage = CurMileage;
        }

        public double getRunMileage() {
            return RunMileage;
        }

        public void setRunMileage(double RunMileage) {
            this.RunMileage = RunMileage;
        }

        public Object getAddress() {
            return Address;
        }

        public void setAddress(Object Address) {
            this.Address = Address;
        }

        public Object getLastStopTimes() {
            return lastStopTimes;
        }

        public void setLastStopTimes(Object lastStopTimes) {
            this.lastStopTimes = lastStopTimes;
        }

        public Object getStopID() {
            return stopID;
        }

        public void setStopID(Object stopID) {
            this.stopID = stopID;
        }

        /**
         * Builds a new LatLng on each call, latitude first and then longitude, and returns what
         * PositionUtil.wgs84ToGcj02 makes of it; the stored Lat and Lon stay unchanged.
         */
        public PositionUtil.LatLng getLatLng() {
            PositionUtil.LatLng Lat_Lon=new PositionUtil.LatLng(Lat,Lon);
            return PositionUtil.wgs84ToGcj02(Lat_Lon);
        }

        /**
         * Returns the stored values without conversion, in the same latitude-then-longitude order.
         */
        public PositionUtil.LatLng getOriginalLatLng() {
            return new PositionUtil.LatLng(Lat,Lon);
        }
    }
}
