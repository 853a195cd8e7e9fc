/*
 * Collects one violation report for upload: the violation type, a description, two string lists of
 * images, coordinates, city, video, time and address of the violation, the plate number and its
 * type, and the reporter's name, ID card, mobile number, remark and user id. It has no logic: each
 * field is set and read through its own setter and getter, and anything not set stays null, 0 or
 * 0.0.
 */
package com.prilalio.cartools.bean;

import java.util.List;

public class UploadPeccancyBean {

    private int PeccancyType; //违法类型
    private String Desc;
    /**
     * The getter returns this same list object, so changes made by a caller show up here; it is
     * null until setImage is called.
     */
    private List<String> Image;
    /**
     * Kept apart from Image and handled the same way: no copy on get or set, and null until set.
     */
    private List<String> ImageBytes;
    /**
     * Defaults to 0.0, as Lng does, so an unset coordinate cannot be told apart from a real zero.
     */
    private double Lat;
    private double Lng;

    private String City; //城市
    private String Video;
    private String PeccancyTime;
    private String PeccancyAddress;
    private String PlateNumber;
    private int PlateNumberType;

    /**
     * These four reporter fields have no checks or formatting here; whatever the setters receive
     * is kept as is.
     */
    private String UserName;
    private String IDCard;
    private String Mobile;
    private String Remark;

    public List<String> getImage() {
        return Image;
    }

    public void setImage(List<String> image) {
        Image = image;
    }

    public List<String> getImageBytes() {
        return ImageBytes;
    }

    public void setImageBytes(List<String> imageBytes) {
        ImageBytes = imageBytes;
    }

    /**
     * Declared after some accessors but is an ordinary field, 0 until setUserID is called.
     */
    private int UserID;


    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double Lat) {
        this.Lat = Lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double Lng) {
        this.Lng = Lng;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }


    public String getVideo() {
        return Video;
    }

    public void setVideo(String Video) {
        this.Video = Video;
    }

    public int getPeccancyType() {
        return PeccancyType;
    }

    public void setPeccancyType(int PeccancyType) {
        this.PeccancyType = PeccancyType;
    }

    public String getPeccancyTime() {
        return PeccancyTime;
    }

    public void setPeccancyTime(String PeccancyTime) {
        this.PeccancyTime = PeccancyTime;
    }

    public String getPeccancyAddress() {
        return PeccancyAddress;
    }

    public void setPeccancyAddress(String PeccancyAddress) {
        this.PeccancyAddress = PeccancyAddress;
    }

    public String getPlateNumber() {
        return PlateNumber;
    }

    public void setPlateNumber(String PlateNumber) {
        this.PlateNumber = PlateNumber;
    }

    public int getPlateNumberType() {
        return PlateNumberType;
    }

    public void setPlateNumberType(int PlateNumberType) {
        this.PlateNumberType = PlateNumberType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }


}
