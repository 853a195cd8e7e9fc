/*
 * Holds a list of ImgVideoBean entries, set through the constructor or setImgUrl, and returns that
 * same list reference from getImgBean.
 */
package com.prilalio.cartools.personpage.bean;

import com.prilalio.cartools.bean.ImgVideoBean;

import java.util.List;

public class CustomBean {

    /**
     * imgurl : [{"imgurl":"","videourl":"","thumurl":""}]
     */

    private List<ImgVideoBean> imgUrl;

    public CustomBean(List<ImgVideoBean> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<ImgVideoBean> getImgBean() {
        return imgUrl;
    }

    public void setImgUrl(List<ImgVideoBean> imgUrl) {
        this.imgUrl = imgUrl;
    }
}
