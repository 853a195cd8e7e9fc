/*
 * Holds a page of messages: a total count and a list of RecordListBean entries. Each entry carries
 * several id strings, a title, a description, two int type codes, a link, an image link, a
 * creation time string and an int read flag. Both classes are plain accessors with no logic, so
 * any meaning of the codes is applied by callers.
 */
package com.prilalio.cartools.bean;

import java.util.List;

public class MessageBean {

    /**
     * Set only through the setter and never recomputed from recordList, so it can differ from the
     * list's size, for example a total across all pages.
     */
    private int total;
    /**
     * No default list is created, so getRecordList returns null until setRecordList is called.
     */
    private List<RecordListBean> recordList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    /**
     * Static nested, so entries can be created without a MessageBean instance.
     */
    public static class RecordListBean {

        private String objectID;
        private String detailID;
        private String recID;
        private String messageTitle;
        private String eventDesc;
        /**
         * messageType and lableType are kept as raw ints, with no constants or checks here.
         */
        private int messageType;
        private int lableType;
        private String messageUrl;
        private String appendImageUrl;
        /**
         * Kept as the received string and never parsed into a date here.
         */
        private String createTime;
        /**
         * An int rather than a boolean, and nothing here limits it to two values.
         */
        private int isRead;

        public String getObjectID() {
            return objectID;
        }

        public void setObjectID(String objectID) {
            this.objectID = objectID;
        }

        public String getDetailID() {
            return detailID;
        }

        public void setDetailID(String detailID) {
            this.detailID = detailID;
        }

        public String getRecID() {
            return recID;
        }

        public void setRecID(String recID) {
            this.recID = recID;
        }

        public String getMessageTitle() {
            return messageTitle;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public String getEventDesc() {
            return eventDesc;
        }

        public void setEventDesc(String eventDesc) {
            this.eventDesc = eventDesc;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public int getLableType() {
            return lableType;
        }

        public void setLableType(int lableType) {
            this.lableType = lableType;
        }

        public String getMessageUrl() {
            return messageUrl;
        }

        public void setMessageUrl(String messageUrl) {
            this.messageUrl = messageUrl;
        }

        public String getAppendImageUrl() {
            return appendImageUrl;
        }

        public void setAppendImageUrl(String appendImageUrl) {
            this.appendImageUrl = appendImageUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}
