package com.prilalio.cartools.bean;

/**
 * A recording task of a device (getDeviceTask); no field of it is read yet.
 */
public class UploadTaskBean {
}
