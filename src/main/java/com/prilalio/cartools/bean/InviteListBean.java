/*
 * Models a reply with an error code, a reason and a list of invitations, each being a user name
 * and a record code. Its nested ResultBean is a separate class from the one in DriveScoreBean,
 * despite the shared name.
 */
package com.prilalio.cartools.bean;

import java.util.List;

/**
 * Reply of the invite list (error, reason, result).
 */
public class InviteListBean {

    private int error;
    private String reason;
    /**
     * Null until setResult is called.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * An invitation from a friend and its code.
     */
    public static class ResultBean {

        private String userName;
        /**
         * Kept as a string, so leading zeros or letters in a code stay intact.
         */
        private String recordCode;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRecordCode() {
            return recordCode;
        }

        public void setRecordCode(String recordCode) {
            this.recordCode = recordCode;
        }
    }
}
