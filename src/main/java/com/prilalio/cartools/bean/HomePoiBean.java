/*
 * Holds a reply made of an error code, a reason text, and a result with one home place and one
 * work place. Each place has an address, a name, a mark id, record and user ids, coordinates, a
 * type code and a creation time. It is plain data with getters and setters and no logic, so
 * nothing is checked or derived. HomeBean and WorkBean have the same fields but are separate
 * types, so code handling both must treat each one on its own or copy values between them.
 */
package com.prilalio.cartools.bean;

public class HomePoiBean {

    /**
     * Set only from outside, and this class gives no meaning to any particular value.
     */
    private int error;
    private String reason;
    /**
     * Null until setResult is called, so callers must check it before reaching home or work.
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
     * Groups the two places, and either one may be null on its own.
     */
    public static class ResultBean {

        /**
         * Field names start with capitals and are used as they stand. Renaming one changes the
         * name any field-name-based mapping sees.
         */
        private HomeBean Home;
        private WorkBean Work;

        public HomeBean getHome() {
            return Home;
        }

        public void setHome(HomeBean Home) {
            this.Home = Home;
        }

        public WorkBean getWork() {
            return Work;
        }

        public void setWork(WorkBean Work) {
            this.Work = Work;
        }

        public static class HomeBean {

            /**
             * The address and the name are kept apart: POIAddr holds the address text and POIName
             * the place name.
             */
            private String POIAddr;
            /**
             * RecID and userID are plain ints and read 0 when never set.
             */
            private int RecID;
            private int userID;
            /**
             * Longitude and latitude both default to 0.0, so an unset place sits at coordinate 0,0
             * instead of reading as missing.
             */
            private double Lng;
            private double Lat;
            private int POIType;
            private String POIName;
            private String POIMarkID;
            /**
             * Kept as text, and no date parsing happens here.
             */
            private String CreateTime;

            public String getPOIAddr() {
                return POIAddr;
            }

            public void setPOIAddr(String POIAddr) {
                this.POIAddr = POIAddr;
            }

            public int getRecID() {
                return RecID;
            }

            public void setRecID(int RecID) {
                this.RecID = RecID;
            }

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public double getLng() {
                return Lng;
            }

            public void setLng(double Lng) {
                this.Lng = Lng;
            }

            public double getLat() {
                return Lat;
            }

            public void setLat(double Lat) {
                this.Lat = Lat;
            }

            public int getPOIType() {
                return POIType;
            }

            public void setPOIType(int POIType) {
                this.POIType = POIType;
            }

            public String getPOIName() {
                return POIName;
            }

            public void setPOIName(String POIName) {
                this.POIName = POIName;
            }

            public String getPOIMarkID() {
                return POIMarkID;
            }

            public void setPOIMarkID(String POIMarkID) {
                this.POIMarkID = POIMarkID;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }
        }

        /**
         * A mirror of HomeBean with the same field names and types. A change to one is not carried
         * over to the other.
         */
        public static class WorkBean {

            private String POIAddr;
            private int RecID;
            private int userID;
            private double Lng;
            private double Lat;
            /**
             * An int code whose values are not defined in this class.
             */
            private int POIType;
            private String POIName;
            private String POIMarkID;
            private String CreateTime;

            public String getPOIAddr() {
                return POIAddr;
            }

            public void setPOIAddr(String POIAddr) {
                this.POIAddr = POIAddr;
            }

            public int getRecID() {
                return RecID;
            }

            public void setRecID(int RecID) {
                this.RecID = RecID;
            }

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public double getLng() {
                return Lng;
            }

            public void setLng(double Lng) {
                this.Lng = Lng;
            }

            public double getLat() {
                return Lat;
            }

            public void setLat(double Lat) {
                this.Lat = Lat;
            }

            public int getPOIType() {
                return POIType;
            }

            public void setPOIType(int POIType) {
                this.POIType = POIType;
            }

            public String getPOIName() {
                return POIName;
            }

            public void setPOIName(String POIName) {
                this.POIName = POIName;
            }

            public String getPOIMarkID() {
                return POIMarkID;
            }

            public void setPOIMarkID(String POIMarkID) {
                this.POIMarkID = POIMarkID;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }
        }
    }
}
