/*
 * Carries one vehicle's details between Android components as a Parcelable. It holds identity and
 * registration text, the attached device's SIM and IMEI, flags and integer settings, local HTTP
 * and RTSP ports with a hotspot IP, name and password, and a list of CameraInfo entries. There is
 * no persistence code: it is a plain container filled through setters and moved only by parceling.
 * writeToParcel flattens the scalar fields first and the camera list last. The Parcel constructor
 * reads them back in that same order and hands each camera entry to CameraInfo's own parcel code.
 */
package com.prilalio.wifibean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VehicleBean implements Parcelable {

    private String objectID;
    private String objectName;
    private String vehicleNum;
    private String deviceSIM;
    private String deviceIMEI;
    private String brandID;
    private String brandName;
    private String logoURL;
    private String seriesName;
    private String typeName;
    private String typeCode;
    private String buyDate;
    private String fdjh;
    private String cjh;

    private String state;
    private String isTest;
    private int ssvid;
    private int transType;
    /**
     * Travels in a Parcel as a single byte rather than as a boolean.
     */
    private boolean isAdmin;
    private int localHttpPort;
    private int localRtspPort;
    private String wifiHotPotLocalIP;
    private String hotspotName;
    private String hotspotPass;

    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public String getHotspotPass() {
        return hotspotPass;
    }

    public void setHotspotPass(String hotspotPass) {
        this.hotspotPass = hotspotPass;
    }

    /**
     * One entry of the camera list. It is parceled on its own as channel, type, then name, and
     * read back by its protected constructor in that order.
     */
    public static class CameraInfo implements Parcelable
    {
        private int channel;
        private int type;
        private String name;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            // 0 because only two ints and a string are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.channel);
            dest.writeInt(this.type);
            dest.writeString(this.name);
        }

        public CameraInfo() {
        }

        protected CameraInfo(Parcel in) {
            this.channel = in.readInt();
            this.type = in.readInt();
            this.name = in.readString();
        }

        /**
         * VehicleBean's constructor passes this to createTypedArrayList. It is needed because
         * writeTypedList stores no class name for the entries, so the reader must supply the type.
         */
        public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
            @Override
            public CameraInfo createFromParcel(Parcel source) {
                return new CameraInfo(source);
            }

            @Override
            public CameraInfo[] newArray(int size) {
                return new CameraInfo[size];
            }
        };
    }

    /**
     * May be null. writeTypedList and createTypedArrayList carry a null list through as null, and
     * a list of n entries as n CameraInfo objects rebuilt in the same order.
     */
    private List<CameraInfo> cameraInfo;

    public List<CameraInfo> getCameraInfo() {
        return cameraInfo;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getCameraInfo and are parceled too.
     */
    public void setCameraInfo(List<CameraInfo> cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public int getLocalHttpPort() {
        return localHttpPort;
    }

    public void setLocalHttpPort(int localHttpPort) {
        this.localHttpPort = localHttpPort;
    }

    public int getLocalRtspPort() {
        return localRtspPort;
    }

    public void setLocalRtspPort(int localRtspPort) {
        this.localRtspPort = localRtspPort;
    }

    public String getWifiHotPotLocalIP() {
        return wifiHotPotLocalIP;
    }

    public void setWifiHotPotLocalIP(String wifiHotPotLocalIP) {
        this.wifiHotPotLocalIP = wifiHotPotLocalIP;
    }


    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public String getDeviceSIM() {
        return deviceSIM;
    }

    public void setDeviceSIM(String deviceSIM) {
        this.deviceSIM = deviceSIM;
    }

    public String getDeviceIMEI() {
        return deviceIMEI;
    }

    public void setDeviceIMEI(String deviceIMEI) {
        this.deviceIMEI = deviceIMEI;
    }

    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getFdjh() {
        return fdjh;
    }

    public void setFdjh(String fdjh) {
        this.fdjh = fdjh;
    }

    public String getCjh() {
        return cjh;
    }

    public void setCjh(String cjh) {
        this.cjh = cjh;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public int getSsvid() {
        return ssvid;
    }

    public void setSsvid(int ssvid) {
        this.ssvid = ssvid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Scalar fields go first and the camera list last. The Parcel constructor must mirror this
        // sequence exactly, since each read takes the next value whichever field wrote it.
        dest.writeString(this.objectID);
        dest.writeString(this.objectName);
        dest.writeString(this.vehicleNum);
        dest.writeString(this.deviceSIM);
        dest.writeString(this.deviceIMEI);
        dest.writeString(this.brandID);
        dest.writeString(this.brandName);
        dest.writeString(this.logoURL);
        dest.writeString(this.seriesName);
        dest.writeString(this.typeName);
        dest.writeString(this.typeCode);
        dest.writeString(this.buyDate);
        dest.writeString(this.fdjh);
        dest.writeString(this.cjh);
        dest.writeString(this.state);
        dest.writeString(this.isTest);
        dest.writeInt(this.ssvid);
        dest.writeInt(this.transType);
        // Stored as 1 for true and 0 for false. The constructor turns any nonzero byte back into
        // true.
        dest.writeByte(this.isAdmin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.localHttpPort);
        dest.writeInt(this.localRtspPort);
        dest.writeString(this.wifiHotPotLocalIP);
        dest.writeString(this.hotspotName);
        dest.writeString(this.hotspotPass);
        // Coming last, the list's variable length sits after all fixed fields. Each entry is
        // written by CameraInfo.writeToParcel, and a null list is recorded as a marker that reads
        // back as null.
        dest.writeTypedList(this.cameraInfo);
    }

    public VehicleBean() {
    }

    /**
     * Each read here pairs with the write at the same position in writeToParcel, ending with the
     * camera list, so a change to one method needs the same change in the other.
     */
    protected VehicleBean(Parcel in) {
        this.objectID = in.readString();
        this.objectName = in.readString();
        this.vehicleNum = in.readString();
        this.deviceSIM = in.readString();
        this.deviceIMEI = in.readString();
        this.brandID = in.readString();
        this.brandName = in.readString();
        this.logoURL = in.readString();
        this.seriesName = in.readString();
        this.typeName = in.readString();
        this.typeCode = in.readString();
        this.buyDate = in.readString();
        this.fdjh = in.readString();
        this.cjh = in.readString();
        this.state = in.readString();
        this.isTest = in.readString();
        this.ssvid = in.readInt();
        this.transType = in.readInt();
        this.isAdmin = in.readByte() != 0;
        this.localHttpPort = in.readInt();
        this.localRtspPort = in.readInt();
        this.wifiHotPotLocalIP = in.readString();
        this.hotspotName = in.readString();
        this.hotspotPass = in.readString();
        // CameraInfo.CREATOR rebuilds each entry. The result is a new ArrayList, not the list
        // object that was written.
        this.cameraInfo = in.createTypedArrayList(CameraInfo.CREATOR);
    }

    /**
     * Android requires this to unparcel a VehicleBean. It only forwards to the protected
     * constructor and allocates arrays of the requested size.
     */
    public static final Parcelable.Creator<VehicleBean> CREATOR = new Parcelable.Creator<VehicleBean>() {
        @Override
        public VehicleBean createFromParcel(Parcel source) {
            return new VehicleBean(source);
        }

        @Override
        public VehicleBean[] newArray(int size) {
            return new VehicleBean[size];
        }
    };
}
