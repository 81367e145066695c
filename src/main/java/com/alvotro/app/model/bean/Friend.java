/*
 * Describes one friend entry with two user ids, an isSteal integer, a name and a logo string. The
 * accessor names follow the field spelling, so getiUserId and getuUserId keep the lowercase prefix
 * letter.
 */
package com.alvotro.app.model.bean;

public class Friend {
    private int iUserId;
    private int uUserId;
    /**
     * Held as an int rather than a boolean; the class places no limit on its value.
     */
    private int isSteal;
    private String urealName;
    private String uuserLogo;

    public int getiUserId() {
        return iUserId;
    }

    public void setiUserId(int iUserId) {
        this.iUserId = iUserId;
    }

    public int getuUserId() {
        return uUserId;
    }

    public void setuUserId(int uUserId) {
        this.uUserId = uUserId;
    }

    public String getUrealName() {
        return urealName;
    }

    public void setUrealName(String urealName) {
        this.urealName = urealName;
    }

    public String getUuserLogo() {
        return uuserLogo;
    }

    public void setUuserLogo(String uuserLogo) {
        this.uuserLogo = uuserLogo;
    }

    public int getIsSteal() {
        return isSteal;
    }

    public void setIsSteal(int isSteal) {
        this.isSteal = isSteal;
    }
}
