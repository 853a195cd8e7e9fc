/*
 * Groups alarm categories for a message box. Seven categories are plain strings, and
 * VibrationAlarm is a list of VibrationAlarmEntity groups. Each group has a name, a total and a
 * list of AlarmGroupListEntity records holding type, ids, direction, polygon id, vehicle number,
 * receive time, coordinates, address and speed. Both nested types are inner, non-static classes,
 * so each instance is tied to an enclosing object and must be created as outer.new
 * VibrationAlarmEntity() or group.new AlarmGroupListEntity().
 */
package com.prilalio.cartools.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBoxBean {

    /**
     * This and the other string categories are held as received; nothing here parses their
     * content.
     */
    private String IlleagelMoveAlarm;
    private String Separate;
    private String OutRegion;
    /**
     * The only list-valued category; it stays null until set.
     */
    private List<VibrationAlarmEntity> VibrationAlarm;
    private String TwiceMortgage;
    private String LongStop;
    private String PowerOff;
    private String VoltageLowerAlarm;

    public String getIlleagelMoveAlarm() {
        return IlleagelMoveAlarm;
    }

    public void setIlleagelMoveAlarm(String illeagelMoveAlarm) {
        IlleagelMoveAlarm = illeagelMoveAlarm;
    }

    public String getSeparate() {
        return Separate;
    }

    public void setSeparate(String separate) {
        Separate = separate;
    }

    public String getOutRegion() {
        return OutRegion;
    }

    public void setOutRegion(String outRegion) {
        OutRegion = outRegion;
    }

    public List<VibrationAlarmEntity> getVibrationAlarm() {
        return VibrationAlarm;
    }

    public void setVibrationAlarm(List<VibrationAlarmEntity> vibrationAlarm) {
        VibrationAlarm = vibrationAlarm;
    }

    public String getTwiceMortgage() {
        return TwiceMortgage;
    }

    public void setTwiceMortgage(String twiceMortgage) {
        TwiceMortgage = twiceMortgage;
    }

    public String getLongStop() {
        return LongStop;
    }

    public void setLongStop(String longStop) {
        LongStop = longStop;
    }

    public String getPowerOff() {
        return PowerOff;
    }

    public void setPowerOff(String powerOff) {
        PowerOff = powerOff;
    }

    public String getVoltageLowerAlarm() {
        return VoltageLowerAlarm;
    }

    public void setVoltageLowerAlarm(String voltageLowerAlarm) {
        VoltageLowerAlarm = voltageLowerAlarm;
    }


    /**
     * Non-static, so every group holds a reference to the MessageBoxBean that created it.
     */
    public class VibrationAlarmEntity {
        private List<AlarmGroupListEntity> AlarmGroupList;

        private String AlarmGroupName;
        /**
         * Stored separately and never derived from AlarmGroupList, so it need not equal that
         * list's size.
         */
        private int Total;

        public List<AlarmGroupListEntity> getAlarmGroupList() {
            return AlarmGroupList;
        }

        public void setAlarmGroupList(List<AlarmGroupListEntity> AlarmGroupList) {
            this.AlarmGroupList = AlarmGroupList;
        }

        public String getAlarmGroupName() {
            return AlarmGroupName;
        }

        public void setAlarmGroupName(String alarmGroupName) {
            AlarmGroupName = alarmGroupName;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        /**
         * Declared Serializable. As a non-static inner class, each record also holds a reference
         * to its enclosing VibrationAlarmEntity.
         */
        public class AlarmGroupListEntity implements Serializable  {
            private String alarmtype;
            /**
             * A long, while the other numeric ids here are ints.
             */
            private long alarmid;
            private int alarmtypeid;
            /**
             * direct and speed are stored as raw ints with no unit conversion.
             */
            private int direct;
            private int polygonid;
            private String vehiclenum;
            private String rcvtime;
            private double lon;
            private String addr;
            /**
             * A String here, whereas ListStopDetailBean keeps its Objectid as an int.
             */
            private String objectid;
            /**
             * lat is declared apart from lon but the two form one coordinate pair; getters return
             * them unconverted.
             */
            private double lat;
            private int speed;

            public String getAlarmtype() {
                return alarmtype;
            }

            public void setAlarmtype(String alarmtype) {
                this.alarmtype = alarmtype;
            }

            public long getAlarmid() {
                return alarmid;
            }

            public void setAlarmid(long alarmid) {
                this.alarmid = alarmid;
            }

            public int getAlarmtypeid() {
                return alarmtypeid;
            }

            public void setAlarmtypeid(int alarmtypeid) {
                this.alarmtypeid = alarmtypeid;
            }

            public int getDirect() {
                return direct;
            }

            public void setDirect(int direct) {
                this.direct = direct;
            }

            public int getPolygonid() {
                return polygonid;
            }

            public void setPolygonid(int polygonid) {
                this.polygonid = polygonid;
            }

            public String getVehiclenum() {
                return vehiclenum;
            }

            public void setVehiclenum(String vehiclenum) {
                this.vehiclenum = vehiclenum;
            }

            public String getRcvtime() {
                return rcvtime;
            }

            public void setRcvtime(String rcvtime) {
                this.rcvtime = rcvtime;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public String getObjectid() {
                return objectid;
            }

            public void setObjectid(String objectid) {
                this.objectid = objectid;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public int getSpeed() {
                return speed;
            }

            public void setSpeed(int speed) {
                this.speed = speed;
            }
        }
    }
}
