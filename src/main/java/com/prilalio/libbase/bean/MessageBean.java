/*
 * Holds one page of messages: a total count and a list of RecordListBean entries, each a plain
 * record of ids, titles, text, links, type codes and a read flag. All accessors only store or
 * return values, so total and the list are set separately and are not checked against each other.
 */
package com.prilalio.libbase.bean;

import java.util.List;

/**
 * 消息数据
 */
public class MessageBean {

    /**
     * total is not derived from recordList; for example, total may be 57 while recordList holds 20
     * entries, and nothing here recomputes it.
     */
    private int total;
    /**
     * Null until it is set; getRecordList returns the stored list itself, not a copy.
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

    public static class RecordListBean {

        private String messageUrl;
        private String appendImageUrl;
        /**
         * lableType, messageType and isRead are ints with no range enforced; isRead is an int
         * rather than a boolean, so it is compared against numbers.
         */
        private int lableType;
        /**
         * detailID and recID are Strings even when they hold digits.
         */
        private String detailID;
        private String recID;
        private String createTime;
        private String eventDesc;
        private int messageType;
        private String messageTitle;
        private int isRead;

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
