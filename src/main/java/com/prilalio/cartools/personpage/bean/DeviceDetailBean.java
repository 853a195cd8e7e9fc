/*
 * Models a device alarm-list response: an integer error code, a reason string, and a result that
 * nests paging counters and a list of alarm records. Each alarm record has a description, an id,
 * an integer type, location text, GPS time, latitude and longitude. ResultBean holds one
 * PageInfoBean and the alarm list, and each nested class is static, so it can be built without an
 * outer instance. Every method is a plain getter or setter, so nothing is checked, copied or
 * derived. The ALARMTYPE_ constants list type codes as strings for callers to compare against an
 * alarm's type.
 */
package com.prilalio.cartools.personpage.bean;

import java.util.List;

public class DeviceDetailBean {
    /**
     * The codes are Strings while AlarmInfoBean stores its type as an int, so a comparison needs a
     * conversion first, e.g. String.valueOf(200) equals ALARMTYPE_200.
     */
    public static final String ALARMTYPE_0 = "0";//心跳数据
    public static final String ALARMTYPE_100 = "100";//通用信息
    public static final String ALARMTYPE_200 = "200";//碰撞数据
    public static final String ALARMTYPE_300 = "300";//落水报警
    public static final String ALARMTYPE_1000 = "1000";//自定义信息
    public static final String ALARMTYPE_1002 = "1002";//SOS求救
    public static final String ALARMTYPE_1003 = "1003";//SMS 透传
    public static final String ALARMTYPE_1006 = "1006";//蓝牙钥匙解锁
    public static final String ALARMTYPE_1040 = "1040";//中断故障码
    public static final String ALARMTYPE_1077 = "1077";//终端指令

    /**
     * error : 0
     * reason : STATE_AI_SUCCESS
     * result : {"PageInfo":{"PCount":24,"PSize":1,"Total":24},"alarmInfo":[{"AlarmDesc":"...","AlarmID":"...","AlarmTypeID":200,"Cur_Location":"...","GPSTime":"...","Lat":0.0,"Lon":0.0}]}
     */

    private int error;
    /**
     * The reason stays null until setReason is called, because no default is assigned.
     */
    private String reason;
    /**
     * The result is null until setResult is called, so a chain like getResult().getAlarmInfo()
     * needs a null check when the bean was never filled.
     */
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
     * Pairs one PageInfoBean with a list of AlarmInfoBean records; both references are stored and
     * returned exactly as given, with no copying.
     */
    public static class ResultBean {
        /**
         * PageInfo : {"PCount":24,"PSize":1,"Total":24}
         * alarmInfo : list of alarm records
         */

        private PageInfoBean PageInfo;
        private List<AlarmInfoBean> alarmInfo;

        public PageInfoBean getPageInfo() {
            return PageInfo;
        }

        public void setPageInfo(PageInfoBean PageInfo) {
            this.PageInfo = PageInfo;
        }

        public List<AlarmInfoBean> getAlarmInfo() {
            return alarmInfo;
        }

        public void setAlarmInfo(List<AlarmInfoBean> alarmInfo) {
            this.alarmInfo = alarmInfo;
        }

        /**
         * Holds three integer counters, PCount, PSize and Total, each defaulting to 0 until set;
         * no relation between them is enforced here.
         */
        public static class PageInfoBean {
            /**
             * PCount : 24
             * PSize : 1
             * Total : 24
             */

            private int PCount;
            private int PSize;
            private int Total;

            public int getPCount() {
                return PCount;
            }

            public void setPCount(int pCount) {
                this.PCount = pCount;
            }

            public int getPSize() {
                return PSize;
            }

            public void setPSize(int pSize) {
                this.PSize = pSize;
            }

            public int getTotal() {
                return Total;
            }

            public void setTotal(int total) {
                this.Total = total;
            }
        }

        /**
         * Holds one alarm record, whose AlarmTypeID is an int to be matched against the string
         * ALARMTYPE_ constants of the outer class.
         */
        public static class AlarmInfoBean {
            /**
             * AlarmDesc : alarm description
             * AlarmID : alarm id
             * AlarmTypeID : 200
             * Cur_Location : address of the position
             * GPSTime : time of the position
             * Lat : latitude
             * Lon : longitude
             */

            private String AlarmDesc;
            private String AlarmID;
            private int AlarmTypeID;
            private String Cur_Location;
            private String GPSTime;
            /**
             * Lat and Lon are doubles that default to 0.0 when never set, so an unset position
             * cannot be told apart from the point 0.0, 0.0.
             */
            private double Lat;
            private double Lon;

            public String getAlarmDesc() {
                return AlarmDesc;
            }

            public void setAlarmDesc(String AlarmDesc) {
                this.AlarmDesc = AlarmDesc;
            }

            public String getAlarmID() {
                return AlarmID;
            }

            public void setAlarmID(String AlarmID) {
                this.AlarmID = AlarmID;
            }

            public int getAlarmTypeID() {
                return AlarmTypeID;
            }

            public void setAlarmTypeID(int AlarmTypeID) {
                this.AlarmTypeID = AlarmTypeID;
            }

            public String getCur_Location() {
                return Cur_Location;
            }

            public void setCur_Location(String Cur_Location) {
                this.Cur_Location = Cur_Location;
            }

            public String getGPSTime() {
                return GPSTime;
            }

            public void setGPSTime(String GPSTime) {
                this.GPSTime = GPSTime;
            }

            public double getLat() {
                return Lat;
            }

            public void setLat(double lat) {
                this.Lat = lat;
            }

            public double getLon() {
                return Lon;
            }

            public void setLon(double lon) {
                this.Lon = lon;
            }
        }
    }
}
