/*
 * Plain holder for one contact, whose sort key decides which letter section MasterContractApdater
 * puts it in.
 */
package com.prilalio.cartools.activity.contract;

/**
 * 通讯录里的一条手机号: 姓名、号码和排序首字母(A-Z 或 #)。
 */
public class JContacts {

    private String jName;
    private String jPhoneNumber;
    private String jSortKey;

    public String getjName() {
        return jName;
    }

    public void setjName(String jName) {
        this.jName = jName;
    }

    public String getjPhoneNumber() {
        return jPhoneNumber;
    }

    public void setjPhoneNumber(String jPhoneNumber) {
        this.jPhoneNumber = jPhoneNumber;
    }

    /** 排序首字母; 没有设置时取姓名的首字母, 不是 A-Z 的为 "#" */
    public String getjSortKey() {
        if (jSortKey != null) {
            return jSortKey;
        }
        // For example "zhang" gives "Z", while "张三" gives "张", which fails the match and becomes
        // "#"; a null or empty name also becomes "#".
        String first = jName == null || jName.isEmpty() ? "" : jName.substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }

    public void setjSortKey(String jSortKey) {
        this.jSortKey = jSortKey;
    }
}
