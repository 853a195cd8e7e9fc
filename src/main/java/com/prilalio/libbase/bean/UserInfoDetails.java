package com.prilalio.libbase.bean;

/**
 * Details of the user: name and avatar.
 */
public class UserInfoDetails {

    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
