/*
 * Pairs a message type with its unread count; both default to 0, and there is no logic beyond
 * getters and setters.
 */
package com.prilalio.cartools.bean;

public class UnreadBean {
    private int messageType;
    private int unread;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
