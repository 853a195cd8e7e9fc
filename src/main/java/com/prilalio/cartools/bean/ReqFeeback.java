package com.prilalio.cartools.bean;

/**
 * Body of a feedback to the Open api; nothing builds one yet.
 */
public class ReqFeeback {
}
