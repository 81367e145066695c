/*
 * Holds four integers, ruId, money, differDate and userMoney, each readable and writable and zero
 * until set.
 */
package com.alvotro.app.model.bean;

public class StealPrize {
    private int ruId;
    private int money;
    /**
     * The class does not constrain this value, so any int, including a negative one, is stored as
     * given.
     */
    private int differDate;
    private int userMoney;

    public int getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(int userMoney) {
        this.userMoney = userMoney;
    }

    public int getDifferDate() {
        return differDate;
    }

    public void setDifferDate(int differDate) {
        this.differDate = differDate;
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
}
