/*
 * Plain data holder for one tracked object's latest record: identity and owner, device numbers,
 * times, three separate coordinate pairs, motion, alarm and address text, plus a nested
 * MDTStatusBean with device status fields. Nothing is computed or checked, and each getter returns
 * exactly what its setter last stored, so any parsing of the text values happens in the caller.
 * Objects come from the implicit no-argument constructor with Strings and Objects null, ints 0 and
 * the boolean false, and are then filled one field at a time through the setters.
 */
package com.prilalio.cartools.bean;

/**
 * equals, hashCode and toString are not overridden, so two beans holding the same values still
 * compare unequal and print only as a class name with a hash.
 */
public class ObjectTracksBean {

    /**
     * The URL fields are stored as given, and nothing here checks that they are well-formed or
     * non-empty.
     */
    private String keyVideoUrl;
    private String keyThumUrl;
    /**
     * Two accessor pairs reach this one field, isToGpsOrLbs/setToGpsOrLbs and
     * isIsToGpsOrLbs/setIsToGpsOrLbs, so a value set through either is returned by both getters.
     */
    private boolean isToGpsOrLbs;
    private String keyImageUrl;

    /**
     * objectId and holdId are ints, so an id that was never set reads as 0, whereas the String
     * fields below read as null.
     */
    private int objectId;
    private int holdId;
    private String holdName;
    private String objectName;
    private String objectType;
    private String sim;
    private String imei;
    private String transType;
    /**
     * Times are kept as text in whatever format the setter received; string order matches time
     * order only for fixed-width, year-first, zero-padded formats, so parse them before comparing
     * or sorting.
     */
    private String gpsTime;
    private String rcvTime;
    /**
     * The three coordinate pairs (lon/lat, gpsLon/gpsLat, bsLon/bsLat) are independent Strings
     * with no link between them; Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on an empty string, so check a value before turning it into a number.
     */
    private String lon;
    private String lat;
    /**
     * gpsTime2 is separate from gpsTime, and setting one leaves the other unchanged.
     */
    private String gpsTime2;
    private String gpsLon;
    private String gpsLat;
    private String bsTime;
    private String bsLon;
    private String bsLat;
    /**
     * speed, direct, mileage and dayMileage are text as well, so arithmetic needs parsing first;
     * for example "12.5" parses with Double.parseDouble but makes Integer.parseInt throw.
     */
    private String speed;
    private String direct;
    private String mileage;
    private String dayMileage;
    private String gpsFlag;
    private String statusDes;
    /**
     * isAlarm is a String, not a boolean, so a test has to compare its text; Boolean.parseBoolean
     * would turn anything other than a case-insensitive "true" into false.
     */
    private String isAlarm;
    private String defenseRadius;
    private String deLon;
    private String deLat;
    private String alarmDesc;
    /**
     * Like the other text fields, these are held exactly as set, with no checks or conversion in
     * this class.
     */
    private String queryPwd;
    private String alldayContacter;
    private String alldayTel;
    private String brand_logo;
    private String runOrStopDeffTime;
    /**
     * These five are typed Object, so they hold whatever was set, whether a String, a number or
     * null; check the runtime type before casting, or the cast throws ClassCastException.
     */
    private Object isAttention;
    private Object state;
    private Object isMonitor;
    private Object diffDay;
    private Object isDefences;
    private String carstate;
    private String isstopState;
    /**
     * MDTTypeStatus and Posmode keep a leading capital in the field name, while their accessors
     * are getMDTTypeStatus and getPosmode; renaming a field does not rename its accessor.
     */
    private int MDTTypeStatus;
    private String Posmode;
    /**
     * Null until setMDTStatus is called, so a chain such as getMDTStatus().getVoltage() throws
     * NullPointerException on a bean that never received one.
     */
    private MDTStatusBean MDTStatus;
    private String startTime;
    private String stopTime;

    /**
     * Two address strings kept apart, one for each source; the accessors use the same spelling as
     * the fields.
     */
    private String gpsLocatinAddr;
    private String lbsLocatinAddr;

    public String getKeyVideoUrl() {
        return keyVideoUrl;
    }

    public void setKeyVideoUrl(String keyVideoUrl) {
        this.keyVideoUrl = keyVideoUrl;
    }

    public String getKeyThumUrl() {
        return keyThumUrl;
    }

    public void setKeyThumUrl(String keyThumUrl) {
        this.keyThumUrl = keyThumUrl;
    }

    public boolean isToGpsOrLbs() {
        return isToGpsOrLbs;
    }

    /**
     * The parameter name differs from the field, so no this. is needed; setIsToGpsOrLbs further
     * down writes the same field.
     */
    public void setToGpsOrLbs(boolean toGpsOrLbs) {
        isToGpsOrLbs = toGpsOrLbs;
    }

    public String getKeyImageUrl() {
        return keyImageUrl;
    }

    public void setKeyImageUrl(String keyImageUrl) {
        this.keyImageUrl = keyImageUrl;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getHoldId() {
        return holdId;
    }

    public void setHoldId(int holdId) {
        this.holdId = holdId;
    }

    public String getHoldName() {
        return holdName;
    }

    public void setHoldName(String holdName) {
        this.holdName = holdName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getRcvTime() {
        return rcvTime;
    }

    public void setRcvTime(String rcvTime) {
        this.rcvTime = rcvTime;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getGpsTime2() {
        return gpsTime2;
    }

    public void setGpsTime2(String gpsTime2) {
        this.gpsTime2 = gpsTime2;
    }

    public String getGpsLon() {
        return gpsLon;
    }

    public void setGpsLon(String gpsLon) {
        this.gpsLon = gpsLon;
    }

    public String getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(String gpsLat) {
        this.gpsLat = gpsLat;
    }

    public String getBsTime() {
        return bsTime;
    }

    public void setBsTime(String bsTime) {
        this.bsTime = bsTime;
    }

    public String getBsLon() {
        return bsLon;
    }

    public void setBsLon(String bsLon) {
        this.bsLon = bsLon;
    }

    public String getBsLat() {
        return bsLat;
    }

    public void setBsLat(String bsLat) {
        this.bsLat = bsLat;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getDayMileage() {
        return dayMileage;
    }

    public void setDayMileage(String dayMileage) {
        this.dayMileage = dayMileage;
    }

    public String getGpsFlag() {
        return gpsFlag;
    }

    public void setGpsFlag(String gpsFlag) {
        this.gpsFlag = gpsFlag;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    public String getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(String isAlarm) {
        this.isAlarm = isAlarm;
    }

    public String getDefenseRadius() {
        return defenseRadius;
    }

    public void setDefenseRadius(String defenseRadius) {
        this.defenseRadius = defenseRadius;
    }

    public String getDeLon() {
        return deLon;
    }

    public void setDeLon(String deLon) {
        this.deLon = deLon;
    }

    public String getDeLat() {
        return deLat;
    }

    public void setDeLat(String deLat) {
        this.deLat = deLat;
    }

    public String getAlarmDesc() {
        return alarmDesc;
    }

    public void setAlarmDesc(String alarmDesc) {
        this.alarmDesc = alarmDesc;
    }

    public String getQueryPwd() {
        return queryPwd;
    }

    public void setQueryPwd(String queryPwd) {
        this.queryPwd = queryPwd;
    }

    public String getAlldayContacter() {
        return alldayContacter;
    }

    public void setAlldayContacter(String alldayContacter) {
        this.alldayContacter = alldayContacter;
    }

    public String getAlldayTel() {
        return alldayTel;
    }

    public void setAlldayTel(String alldayTel) {
        this.alldayTel = alldayTel;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getRunOrStopDeffTime() {
        return runOrStopDeffTime;
    }

    public void setRunOrStopDeffTime(String runOrStopDeffTime) {
        this.runOrStopDeffTime = runOrStopDeffTime;
    }

    public Object getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(Object isAttention) {
        this.isAttention = isAttention;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public Object getIsMonitor() {
        return isMonitor;
    }

    public void setIsMonitor(Object isMonitor) {
        this.isMonitor = isMonitor;
    }

    public Object getDiffDay() {
        return diffDay;
    }

    public void setDiffDay(Object diffDay) {
        this.diffDay = diffDay;
    }

    public Object getIsDefences() {
        return isDefences;
    }

    public void setIsDefences(Object isDefences) {
        this.isDefences = isDefences;
    }

    public String getCarstate() {
        return carstate;
    }

    public void setCarstate(String carstate) {
        this.carstate = carstate;
    }

    public String getIsstopState() {
        return isstopState;
    }

    public void setIsstopState(String isstopState) {
        this.isstopState = isstopState;
    }

    public int getMDTTypeStatus() {
        return MDTTypeStatus;
    }

    public void setMDTTypeStatus(int MDTTypeStatus) {
        this.MDTTypeStatus = MDTTypeStatus;
    }

    public String getPosmode() {
        return Posmode;
    }

    public void setPosmode(String Posmode) {
        this.Posmode = Posmode;
    }

    public MDTStatusBean getMDTStatus() {
        return MDTStatus;
    }

    public void setMDTStatus(MDTStatusBean MDTStatus) {
        this.MDTStatus = MDTStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * A second getter over the same field as isToGpsOrLbs(), so either name returns the same
     * value.
     */
    public boolean isIsToGpsOrLbs() {
        return isToGpsOrLbs;
    }

    public void setIsToGpsOrLbs(boolean isToGpsOrLbs) {
        this.isToGpsOrLbs = isToGpsOrLbs;
    }

    public String getGpsLocatinAddr() {
        return gpsLocatinAddr;
    }

    public void setGpsLocatinAddr(String gpsLocatinAddr) {
        this.gpsLocatinAddr = gpsLocatinAddr;
    }

    public String getLbsLocatinAddr() {
        return lbsLocatinAddr;
    }

    public void setLbsLocatinAddr(String lbsLocatinAddr) {
        this.lbsLocatinAddr = lbsLocatinAddr;
    }

    /**
     * Static nested, so it is built with new ObjectTracksBean.MDTStatusBean() and holds no
     * reference to an outer bean; it is attached to one only through setMDTStatus.
     */
    public static class MDTStatusBean {

        /**
         * objectId and sim repeat outer fields of the same names, but nothing copies between them,
         * so the two copies can differ once they are set independently.
         */
        private int objectId;
        private String sim;
        private String gsmSignal;
        private String gpsSignal;
        private String voltage;
        /**
         * accFlag and acc are independent Strings, and setting one leaves the other unchanged; the
         * same holds for the other pairs of a value and its …Flag field below.
         */
        private String accFlag;
        private String close;
        /**
         * The fields from here to num are plain Strings with no checks; each has its own getter
         * and setter further down, listed in a different order from the fields.
         */
        private String t;
        private String dd;
        private String jt;
        private String jtFlag;
        private String dh;
        private String sf;
        private String sfFlag;
        private String acc;
        private String contacterTel;
        private String tc;
        private String num;
        /**
         * sAS and speed are Object here, while the outer bean's speed is a String, so copying one
         * into the other needs a conversion rather than a plain assignment.
         */
        private Object sAS;
        private Object speed;

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public String getContacterTel() {
            return contacterTel;
        }

        public void setContacterTel(String contacterTel) {
            this.contacterTel = contacterTel;
        }

        public String getGsmSignal() {
            return gsmSignal;
        }

        public void setGsmSignal(String gsmSignal) {
            this.gsmSignal = gsmSignal;
        }

        public String getGpsSignal() {
            return gpsSignal;
        }

        public void setGpsSignal(String gpsSignal) {
            this.gpsSignal = gpsSignal;
        }

        public String getVoltage() {
            return voltage;
        }

        public void setVoltage(String voltage) {
            this.voltage = voltage;
        }

        public String getSim() {
            return sim;
        }

        public void setSim(String sim) {
            this.sim = sim;
        }

        public String getSf() {
            return sf;
        }

        public void setSf(String sf) {
            this.sf = sf;
        }

        public String getAcc() {
            return acc;
        }

        public void setAcc(String acc) {
            this.acc = acc;
        }

        public String getJt() {
            return jt;
        }

        public void setJt(String jt) {
            this.jt = jt;
        }

        public String getClose() {
            return close;
        }

        public void setClose(String close) {
            this.close = close;
        }

        public String getDh() {
            return dh;
        }

        public void setDh(String dh) {
            this.dh = dh;
        }

        public String getTc() {
            return tc;
        }

        public void setTc(String tc) {
            this.tc = tc;
        }

        /**
         * The accessor names capitalise the field as SAS, so getSAS and setSAS reach the field
         * sAS.
         */
        public Object getSAS() {
            return sAS;
        }

        public void setSAS(Object sAS) {
            this.sAS = sAS;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        /**
         * Returns Object, unlike the outer bean's getSpeed, which returns String.
         */
        public Object getSpeed() {
            return speed;
        }

        public void setSpeed(Object speed) {
            this.speed = speed;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public String getDd() {
            return dd;
        }

        public void setDd(String dd) {
            this.dd = dd;
        }

        /**
         * The flag getters return the raw text; each caller decides how to read it.
         */
        public String getAccFlag() {
            return accFlag;
        }

        public void setAccFlag(String accFlag) {
            this.accFlag = accFlag;
        }

        public String getJtFlag() {
            return jtFlag;
        }

        public void setJtFlag(String jtFlag) {
            this.jtFlag = jtFlag;
        }

        public String getSfFlag() {
            return sfFlag;
        }

        public void setSfFlag(String sfFlag) {
            this.sfFlag = sfFlag;
        }
    }


}
