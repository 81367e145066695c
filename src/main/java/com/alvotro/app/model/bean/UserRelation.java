/*
 * Links a user named by iOpenId to another user's openId, logo and name, plus an index and a
 * drawNum integer. Each of the two constructors sets only one field, and the rest come through
 * setters.
 */
package com.alvotro.app.model.bean;

public class UserRelation {
    private String iOpenId;
    private int index;
    private String uOpenId;
    private String uLogo;
    private String uRealName;
    private int drawNum;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Index stays 0, so this field alone cannot tell such an object apart from one built with
     * UserRelation(0).
     */
    public UserRelation(String iOpenId) {
        this.iOpenId = iOpenId;
    }

    /**
     * Sets only index; iOpenId and the other strings stay null, and drawNum stays 0.
     */
    public UserRelation(int index) {
        this.index = index;
    }

    public String getiOpenId() {
        return iOpenId;
    }

    public void setiOpenId(String iOpenId) {
        this.iOpenId = iOpenId;
    }

    public String getuOpenId() {
        return uOpenId;
    }

    public void setuOpenId(String uOpenId) {
        this.uOpenId = uOpenId;
    }

    public String getuLogo() {
        return uLogo;
    }

    public void setuLogo(String uLogo) {
        this.uLogo = uLogo;
    }

    public String getuRealName() {
        return uRealName;
    }

    public void setuRealName(String uRealName) {
        this.uRealName = uRealName;
    }

    public int getDrawNum() {
        return drawNum;
    }

    public void setDrawNum(int drawNum) {
        this.drawNum = drawNum;
    }
}
