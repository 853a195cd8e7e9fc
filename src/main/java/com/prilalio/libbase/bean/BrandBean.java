/*
 * Holds one brand record as plain fields with getters and setters, and gives brands a natural
 * order by their Alpha string so that a List of them can be sorted with Collections.sort. Being
 * Serializable, instances can be written out whole by Java serialization.
 */
package com.prilalio.libbase.bean;

import java.io.Serializable;

/**
 * 品牌实体
 */
public class BrandBean implements Comparable<BrandBean>, Serializable {
    private int ID;
    private String Alpha;
    private String Logo;
    private String Country;
    private String Code;
    private boolean Luxury;
    private String NameCN;
    private String NameEN;
    private String Name;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getAlpha() {
        return Alpha;
    }

    public void setAlpha(String Alpha) {
        this.Alpha = Alpha;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public boolean isLuxury() {
        return Luxury;
    }

    public void setLuxury(boolean Luxury) {
        this.Luxury = Luxury;
    }

    public String getNameCN() {
        return NameCN;
    }

    public void setNameCN(String NameCN) {
        this.NameCN = NameCN;
    }

    public String getNameEN() {
        return NameEN;
    }

    public void setNameEN(String NameEN) {
        this.NameEN = NameEN;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * Orders by Alpha alone using String.compareTo, which compares UTF-16 code units, so "A" sorts
     * before "B" and also before "a". Both Alpha values must be non-null, or a
     * NullPointerException is thrown.
     */
    @Override
    public int compareTo(BrandBean brandBean) {
        return this.Alpha.compareTo(brandBean.getAlpha());
    }
}
