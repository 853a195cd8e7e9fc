package com.prilalio.libbase.bean;

/**
 * Device events of a vehicle (GetDeviceEventList); no field of it is read yet.
 */
public class DeviceEventBean {
}
