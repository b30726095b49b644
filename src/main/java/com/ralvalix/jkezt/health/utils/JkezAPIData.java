/*
 * Serializable set of account details passed to JkezAPIMain.bindAccount, which requires account
 * and pwd to be non-null and non-empty before anything is sent.
 */
package com.ralvalix.jkezt.health.utils;

import java.io.Serializable;

public class JkezAPIData implements Serializable {
    /**
     * A fixed String name for this object; the class itself never uses it.
     */
    public static final String KEY = "CustData";
    private String account;
    private String pwd;
    private String name;
    /**
     * Plain int with no range check.
     */
    private int sex;
    private String messageUrl;
    private String companymark;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    /**
     * The parameter is called custname but writes the name field.
     */
    public void setName(String custname) {
        this.name = custname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCompanymark() {
        return companymark;
    }

    public void setCompanymark(String companymark) {
        this.companymark = companymark;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }
}
