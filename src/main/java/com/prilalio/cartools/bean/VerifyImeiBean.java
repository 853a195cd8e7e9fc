/*
 * Carries the reply to a device number check: an error code, a reason, and a nested ResultBean
 * that names the vehicle and the user and holds an admin flag. Getters return the stored fields
 * unchanged and nothing fills in defaults, so result stays null until setResult is called.
 */
package com.prilalio.cartools.bean;

/**
 * Reply of the device number check (error, reason, result).
 */
public class VerifyImeiBean {

    private int error;
    private String reason;
    private ResultBean result;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The vehicle of the device and whether the user administers it.
     */
    public static class ResultBean {

        /**
         * Until they are set, isAdmin reads false and objectid reads 0, so a zero id cannot be
         * told apart from one that was never set.
         */
        private boolean isAdmin;
        private int objectid;
        private String objectName;
        private String userName;

        public boolean isIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(boolean isAdmin) {
            this.isAdmin = isAdmin;
        }

        public int getObjectid() {
            return objectid;
        }

        public void setObjectid(int objectid) {
            this.objectid = objectid;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
