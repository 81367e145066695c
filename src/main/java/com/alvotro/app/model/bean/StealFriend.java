/*
 * Describes one entry with an id, a creation time stored as a string, two union ids, a matching
 * name and logo, and a money amount. Every field has a plain getter and setter and starts as null
 * or zero.
 */
package com.alvotro.app.model.bean;

public class StealFriend {
    private int id;
    /**
     * Stored as text; the class does no parsing or format check.
     */
    private String createTime;
    private String iunionId;
    private String irealName;
    private String iuserLogo;
    private String uunionId;
    /**
     * A plain int with no sign or range check.
     */
    private int money;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIunionId() {
        return iunionId;
    }

    public void setIunionId(String iunionId) {
        this.iunionId = iunionId;
    }

    public String getIrealName() {
        return irealName;
    }

    public void setIrealName(String irealName) {
        this.irealName = irealName;
    }

    public String getIuserLogo() {
        return iuserLogo;
    }

    public void setIuserLogo(String iuserLogo) {
        this.iuserLogo = iuserLogo;
    }

    public String getUunionId() {
        return uunionId;
    }

    public void setUunionId(String uunionId) {
        this.uunionId = uunionId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
