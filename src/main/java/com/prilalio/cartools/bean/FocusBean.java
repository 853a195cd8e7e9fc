/*
 * Wraps one page of followed users as a single list of RecordListBean entries. Each entry carries
 * a numeric user id, a name, an avatar string and a follow state code.
 */
package com.prilalio.cartools.bean;

import java.util.List;

/**
 * A page of followed users.
 */
public class FocusBean {

    /**
     * Null until setRecordList is called.
     */
    private List<RecordListBean> recordList;

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    /**
     * A followed user.
     */
    public static class RecordListBean {

        private int userID;
        private String userName;
        private String avatar;
        /** 0 not followed, 1 followed, 2 following each other. */
        private int focusState;

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Returns the stored code as it is; nothing here limits it to the three values listed on
         * the field.
         */
        public int getFocusState() {
            return focusState;
        }

        public void setFocusState(int focusState) {
            this.focusState = focusState;
        }
    }
}
