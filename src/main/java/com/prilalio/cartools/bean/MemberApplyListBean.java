/*
 * Holds one list of entries, each carrying user details plus a type and a state code. Inside this
 * file the name InviteListBean refers to the nested class, which shadows the top-level
 * InviteListBean of the same package. Those are two unrelated classes, so an import or a move can
 * silently switch which one is meant.
 */
package com.prilalio.cartools.bean;

import java.util.List;

/**
 * Applications and invitations of the current vehicle.
 */
public class MemberApplyListBean {

    /**
     * Null until setInviteList is called.
     */
    private List<InviteListBean> inviteList;

    public List<InviteListBean> getInviteList() {
        return inviteList;
    }

    public void setInviteList(List<InviteListBean> inviteList) {
        this.inviteList = inviteList;
    }

    /**
     * One application (type 0) or invitation (type 1) and its state.
     */
    public static class InviteListBean {

        private String userCode;
        private String nickName;
        private String userName;
        private String avatar;
        /**
         * The setter accepts any int, not only the two codes named in the class comment.
         */
        private int type;
        /**
         * Stored as a bare int; this class maps no state code to a meaning.
         */
        private int state;

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
