/*
 * Describes one member as a numeric id, a string code, two names, an avatar string and an admin
 * flag. Each field is read and written through its own getter and setter with no checks.
 */
package com.prilalio.cartools.bean;

/**
 * A user bound to the current vehicle.
 */
public class MemberListBean {

    private int userID;
    private String userCode;
    private String nickName;
    private String userName;
    private String avatar;
    /**
     * Defaults to false, so a member counts as non-admin until setIsAdmin(true) is called.
     */
    private boolean isAdmin;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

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

    /**
     * Named isIsAdmin because the field itself is called isAdmin; renaming one without the other
     * breaks the usual accessor naming pair.
     */
    public boolean isIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }
}
