/*
 * Pairs a parameter type with its value, both kept as strings; the setters store whatever they are
 * given, null included, and the getters return it unchanged.
 */
package com.prilalio.cartools.bean;

/**
 * One control parameter of a device (type and value).
 */
public class DeviceControlvalueBean {

    private String paramType;
    private String paramValue;

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
