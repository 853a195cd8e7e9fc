/*
 * Holds the values needed for an upload: a token, a bucket name, a base URL and a long dealtime.
 * Nothing here checks or derives from them, and unset fields stay null or 0.
 */
package com.prilalio.cartools.bean;

public class UploadTokenBean {

    private String token;
    private String buckname;
    private String baseurl;
    /**
     * A long defaulting to 0; its unit is not defined anywhere in this class.
     */
    private long dealtime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBuckname() {
        return buckname;
    }

    public void setBuckname(String buckname) {
        this.buckname = buckname;
    }

    public String getBaseurl() {
        return baseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public long getDealtime() {
        return dealtime;
    }

    public void setDealtime(long dealtime) {
        this.dealtime = dealtime;
    }
}
