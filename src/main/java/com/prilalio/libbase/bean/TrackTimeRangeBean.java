package com.prilalio.libbase.bean;

/**
 * Time range of the tracks of a vehicle; no field of it is read yet.
 */
public class TrackTimeRangeBean {
}
