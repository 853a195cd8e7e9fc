package com.prilalio.cartools.bean;

/**
 * Body of a feedback to the Open api, built by FeedBackActivity: who sends it, what they wrote and
 * how to reach them.
 */
public class ReqFeeback {
    private int userId;
    private String content;
    private String contact;

    public ReqFeeback(int userId, String content, String contact) {
        this.userId = userId;
        this.content = content;
        this.contact = contact;
    }

    public int getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getContact() {
        return contact;
    }
}
