/*
 * Describes one vehicle and its attached device: identity strings, brand and model text, Wi-Fi
 * hotspot and local port settings, and a list of CameraInfo entries. Annotations fix the JSON keys
 * of two fields under Gson and fastjson. Instances move between Android components as a
 * Parcelable. writeToParcel and the protected Parcel constructor handle the same 32 values in the
 * same order, and the camera list is flattened element by element through CameraInfo's own
 * Parcelable code. Two getters substitute "0" for a null value, and the rest return fields
 * unchanged.
 */
package com.prilalio.cartools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleBean implements Parcelable {
    private String objectID;//设备内码
    private String objectName;// 车辆的名称
    private String vehicleNum;
    private String deviceSIM;//设备iccid
    private String deviceIMEI;//设备IMEI码
    private String brandID;
    private String brandName;
    private String logoURL;
    private String seriesName;
    private String typeName;//车型
    private String typeCode;
    private String buyDate;
    private String fdjh;//设备使用时间
    private String cjh;//车架号
    private String state;
    private String isTest;
    private String iccid;
    private int ssvid;
    private int transType;//平台类型
    /**
     * Gson maps this field to the key wifi_protocol_type, while Java callers reach it through
     * getWifiProtocolType and setWifiProtocolType.
     */
    @SerializedName("wifi_protocol_type")
    private int wifi_protocol_type;
    private int device_form;
    /**
     * The accessors are isAdmin() and setAdmin(), from which fastjson would derive the property
     * name admin. This annotation keeps the JSON key as isAdmin.
     */
    @JSONField(
        name = "isAdmin"
    )
    private boolean isAdmin;
    private String wifiHotPotLocalIP;//wifi热点ip
    private int localHttpPort;//wifi分配的HTTP端口号
    private int localRtspPort;//wifi分配的rtsp端口号
    private String hotspotName;//热点名字
    private String hotspotPass;//热点密码
    /**
     * May be null. writeTypedList records a null list and createTypedArrayList gives null back;
     * otherwise each element goes through CameraInfo's Parcelable code.
     */
    private List<CameraInfo> cameraInfo;//摄像头信息
    private int isCloudRecorder;
    private int isEventCloudStorage;
    private String apk_version;
    private String device_type;

    /**
     * Leaves every field at null, 0 or false until setters or a JSON library fill them.
     */
    public VehicleBean() {

    }

    public int getWifiProtocolType() {
        return wifi_protocol_type;
    }

    public void setWifiProtocolType(int wifi_protocol_type) {
        this.wifi_protocol_type = wifi_protocol_type;
    }

    public int getDevice_form() {
        return device_form;
    }

    public void setDevice_form(int device_form) {
        this.device_form = device_form;
    }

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

    public List<CameraInfo> getCameraInfo() {
        return cameraInfo;
    }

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

    /**
     * Returns "0" instead of null when no objectID has been set, so a caller always gets a
     * non-null string. The field itself stays null, and writeToParcel writes that raw null.
     */
    public String getObjectID() {
        return objectID == null ? "0" : objectID;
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

    /**
     * Applies the same null-to-"0" substitution as getObjectID. An unset IMEI reads as "0", while
     * the stored field and the parcelled value remain null.
     */
    public String getDeviceIMEI() {
        return deviceIMEI == null ? "0" : deviceIMEI;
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

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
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

    public int getIsCloudRecorder() {
        return isCloudRecorder;
    }

    public void setIsCloudRecorder(int isCloudRecorder) {
        this.isCloudRecorder = isCloudRecorder;
    }

    public int getIsEventCloudStorage() {
        return isEventCloudStorage;
    }

    public void setIsEventCloudStorage(int isEventCloudStorage) {
        this.isEventCloudStorage = isEventCloudStorage;
    }

    public String getApk_version() {
        return apk_version;
    }

    public void setApk_version(String apk_version) {
        this.apk_version = apk_version;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them, which is not declaration
     * order. For example, iccid is declared seventeenth but read thirty-first, and
     * wifi_protocol_type comes last. Inserting a read anywhere without the matching write at the
     * same position shifts every later value onto the wrong field.
     */
    protected VehicleBean(Parcel in) {
        objectID = in.readString();
        objectName = in.readString();
        vehicleNum = in.readString();
        deviceSIM = in.readString();
        deviceIMEI = in.readString();
        brandID = in.readString();
        brandName = in.readString();
        logoURL = in.readString();
        seriesName = in.readString();
        typeName = in.readString();
        typeCode = in.readString();
        buyDate = in.readString();
        fdjh = in.readString();
        cjh = in.readString();
        state = in.readString();
        isTest = in.readString();
        ssvid = in.readInt();
        transType = in.readInt();
        // isAdmin travels as a single byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        isAdmin = in.readByte() != 0x00;
        localHttpPort = in.readInt();
        localRtspPort = in.readInt();
        wifiHotPotLocalIP = in.readString();
        hotspotName = in.readString();
        hotspotPass = in.readString();
        // Rebuilds the list using CameraInfo.CREATOR, and returns null when a null list was
        // written.
        cameraInfo = in.createTypedArrayList(CameraInfo.CREATOR);
        isCloudRecorder = in.readInt();
        isEventCloudStorage = in.readInt();
        device_form = in.readInt();
        apk_version = in.readString();
        device_type = in.readString();
        iccid = in.readString();
        wifi_protocol_type = in.readInt();
    }

    /**
     * 0 means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 32 values. A new field needs a write here and a read at the same place in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectID);
        dest.writeString(objectName);
        dest.writeString(vehicleNum);
        dest.writeString(deviceSIM);
        dest.writeString(deviceIMEI);
        dest.writeString(brandID);
        dest.writeString(brandName);
        dest.writeString(logoURL);
        dest.writeString(seriesName);
        dest.writeString(typeName);
        dest.writeString(typeCode);
        dest.writeString(buyDate);
        dest.writeString(fdjh);
        dest.writeString(cjh);
        dest.writeString(state);
        dest.writeString(isTest);
        dest.writeInt(ssvid);
        dest.writeInt(transType);
        // Encodes isAdmin as 0x01 or 0x00 to match the readByte check in the constructor.
        dest.writeByte((byte) (isAdmin ? 0x01 : 0x00));
        dest.writeInt(localHttpPort);
        dest.writeInt(localRtspPort);
        dest.writeString(wifiHotPotLocalIP);
        dest.writeString(hotspotName);
        dest.writeString(hotspotPass);
        // Writes the element count and then each CameraInfo through its writeToParcel, or -1 for a
        // null list.
        dest.writeTypedList(cameraInfo);
        dest.writeInt(isCloudRecorder);
        dest.writeInt(isEventCloudStorage);
        dest.writeInt(device_form);
        dest.writeString(apk_version);
        dest.writeString(device_type);
        dest.writeString(iccid);
        dest.writeInt(wifi_protocol_type);
    }

    /**
     * Android looks for a public static field named CREATOR to rebuild a VehicleBean from a
     * Parcel, so it appears unused to the compiler.
     */
    @SuppressWarnings("unused")
    public static final Creator<VehicleBean> CREATOR = new Creator<VehicleBean>() {
        @Override
        public VehicleBean createFromParcel(Parcel in) {
            return new VehicleBean(in);
        }

        @Override
        public VehicleBean[] newArray(int size) {
            return new VehicleBean[size];
        }
    };


    /**
     * One camera entry of a vehicle: a channel number, a type code and a name. It is parcelled on
     * its own as channel, type and name, in that order in both directions. That is what lets
     * VehicleBean's typed-list calls embed it.
     */
    public static class CameraInfo implements Parcelable {

        private int channel;
        private int type;
        private String name;

        public CameraInfo() {

        }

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

        /**
         * Reads channel, type and then name, mirroring writeToParcel below. Changing one side
         * alone misaligns the values.
         */
        protected CameraInfo(Parcel in) {
            channel = in.readInt();
            type = in.readInt();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(channel);
            dest.writeInt(type);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * VehicleBean's createTypedArrayList uses this to create each list element.
         */
        public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
            @Override
            public CameraInfo createFromParcel(Parcel in) {
                return new CameraInfo(in);
            }

            @Override
            public CameraInfo[] newArray(int size) {
                return new CameraInfo[size];
            }
        };
    }

}
