/*
 * Carries three integer ids, a manure count, a money amount and a redDate integer.
 */
package com.alvotro.app.model.bean;

public class RewardUser {
    private int ruId;
    /**
     * Has no getter or setter here, so it is set only through the one-argument constructor.
     */
    private int userId;
    private int manureNum;
    private int money;
    private int redDate;
    private int id;

    /**
     * Sets only userId; every other field starts at zero.
     */
    public RewardUser(int userId) {
        this.userId = userId;
    }
    /**
     * Leaves every field at zero, including userId.
     */
    public RewardUser(){}

    public int getManureNum() {
        return manureNum;
    }

    public void setManureNum(int manureNum) {
        this.manureNum = manureNum;
    }

    public int getRuId() {
        return ruId;
    }

    public void setRuId(int ruId) {
        this.ruId = ruId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRedDate() {
        return redDate;
    }

    public void setRedDate(int redDate) {
        this.redDate = redDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
