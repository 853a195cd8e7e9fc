package com.prilalio.libbase.bean;

/**
 * Detail of a travel; no field of it is read yet.
 */
public class TravelDetailBean {
}
