package com.prilalio.cartools.bean;

/**
 * Functions of a device model and app version (OMS appFunState).
 */
public class AppFunState {

    private int mdtTypeId;
    private String funName;

    public int getMdtTypeId() {
        return mdtTypeId;
    }

    public void setMdtTypeId(int mdtTypeId) {
        this.mdtTypeId = mdtTypeId;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }
}
