package com.prilalio.cartools.personpage.bean;

import java.util.List;

/**
 * A page of event pictures.
 */
public class EventImageBean {

    private int pIndex;
    private int total;
    private List<ImgListBean> imgList;

    public int getPIndex() {
        return pIndex;
    }

    public void setPIndex(int pIndex) {
        this.pIndex = pIndex;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }
}
