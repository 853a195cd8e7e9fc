/*
 * Holds one vehicle's latest tracking snapshot as plain fields: identity and owner, GPS and
 * base-station positions with their times, speed, mileage, alarm and defence settings, contacts,
 * and a nested MDTStatusBean of device readings. Every accessor just reads or writes its field,
 * with no parsing, checks or links between fields, so values come back in exactly the form they
 * were set. Numbers are mostly held as Strings, a few coordinates as doubles, and several fields
 * as Object, so callers must convert or cast before doing arithmetic or comparisons.
 */
package com.prilalio.libbase.bean;

/**
 * 车辆属性实体
 */
public class ObjectTracksBean {

    /**
     * objectId and holdId are the only int identifiers; holdName and objectName are held
     * separately, and nothing here checks that they match the ids.
     */
    private int objectId;
    private int holdId;
    private String holdName;
    private String objectName;
    private String objectType;
    /**
     * sim and imei are Strings, so leading zeros and long digit runs come back exactly as set,
     * which an int field would not keep.
     */
    private String sim;
    private String imei;
    private String transType;
    /**
     * gpsTime and rcvTime are stored as text in whatever format they were set; nothing here parses
     * them, so ordering two beans by time needs parsing first.
     */
    private String gpsTime;
    private String rcvTime;
    /**
     * lon and lat are Strings, while gpsLon/gpsLat and bsLon/bsLat below are doubles; the sets are
     * independent, so updating one pair does not change the others.
     */
    private String lon;
    private String lat;
    /**
     * gpsTime2 is a separate field from gpsTime; setting one leaves the other as it was.
     */
    private String gpsTime2;
    /**
     * Unset doubles read as 0.0, so a bean that was never given a GPS or base-station fix reports
     * 0.0/0.0 rather than null, and callers cannot tell an unset value from a real zero.
     */
    private double gpsLon;
    private double gpsLat;
    private String bsTime;
    private double bsLon;
    private double bsLat;
    /**
     * speed, direct, mileage and dayMileage are Strings; a value such as "12.5" must be parsed,
     * for example Double.parseDouble("12.5") gives 12.5, and parsing an empty or non-numeric
     * string throws NumberFormatException.
     */
    private String speed;
    private String direct;
    private String mileage;
    private String dayMileage;
    private String gpsFlag;
    private String statusDes;
    /**
     * isAlarm is a String rather than a boolean, so it is tested by comparing text, not used
     * directly as a condition.
     */
    private String isAlarm;
    /**
     * defenseRadius, deLon and deLat are also Strings, kept apart from the position fields above.
     */
    private String defenseRadius;
    private String deLon;
    private String deLat;
    private String alarmDesc;
    private String queryPwd;
    private String alldayContacter;
    private String alldayTel;
    private String brand_logo;
    private String runOrStopDeffTime;
    /**
     * These five fields are typed Object, so any value that was set comes back unchanged and
     * uncast; a caller must check its runtime type before use, and a wrong cast throws
     * ClassCastException.
     */
    private Object isAttention;
    private Object state;
    private Object isMonitor;
    private Object diffDay;
    private Object isDefences;
    /**
     * carstate and isstopState are free text, and no fixed set of values is enforced here.
     */
    private String carstate;
    private String isstopState;
    /**
     * MDTTypeStatus is an int and MDTStatus is a whole nested bean; they are set independently, so
     * one may be present while the other is 0 or null.
     */
    private int MDTTypeStatus;
    private String Posmode;
    private MDTStatusBean MDTStatus;
    private String startTime;
    private String stopTime;
    /**
     * isToGpsOrLbs defaults to false when it is never set; its getter, isIsToGpsOrLbs, keeps the
     * field's own is prefix.
     */
    private boolean isToGpsOrLbs;
    /**
     * gpsLocatinAddr and lbsLocatinAddr hold two separate address strings that are null until set;
     * nothing here chooses between them.
     */
    private String gpsLocatinAddr;
    private String lbsLocatinAddr;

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

    public double getGpsLon() {
        return gpsLon;
    }

    public void setGpsLon(double gpsLon) {
        this.gpsLon = gpsLon;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public String getBsTime() {
        return bsTime;
    }

    public void setBsTime(String bsTime) {
        this.bsTime = bsTime;
    }

    public double getBsLon() {
        return bsLon;
    }

    public void setBsLon(double bsLon) {
        this.bsLon = bsLon;
    }

    public double getBsLat() {
        return bsLat;
    }

    public void setBsLat(double bsLat) {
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

    /**
     * The parameter is lower-case posmode while the field is Posmode, so the plain assignment
     * needs no this. qualifier.
     */
    public void setPosmode(String posmode) {
        Posmode = posmode;
    }

    /**
     * Returns the nested bean itself, so changes made through it show up in this bean; it is null
     * unless setMDTStatus was called.
     */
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
     * MDTStatus
     */
    public static class MDTStatusBean {

        /**
         * This objectId is separate from the outer bean's objectId; nothing copies one to the
         * other or checks them against each other.
         */
        private int objectId;
        private String contacterTel;
        /**
         * gsmSignal, gpsSignal and voltage are Strings, so any numeric reading must be parsed
         * before it is compared.
         */
        private String gsmSignal;
        private String gpsSignal;
        private String voltage;
        /**
         * This sim is a separate field from the outer bean's sim.
         */
        private String sim;
        /**
         * sf, acc, jt, close, dh and tc are plain String fields, with no values enforced here.
         */
        private String sf;
        private String acc;
        private String jt;
        private String close;
        private String dh;
        private String tc;
        /**
         * sAS and speed are typed Object, unlike the outer bean's String speed; a caller must
         * check the runtime type before casting.
         */
        private Object sAS;
        private String num;
        private Object speed;
        private String t;
        private String dd;
        /**
         * accFlag, jtFlag and sfFlag are kept apart from acc, jt and sf; setting one field of a
         * pair leaves the other unchanged.
         */
        private String accFlag;
        private String jtFlag;
        private String sfFlag;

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
         * Returns an Object, so code that needs a number must first check whether it is a Number
         * or a String; for example, ((Number) value).intValue() works only when it is a Number.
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
