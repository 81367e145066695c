/*
 * Holds two integer amounts, money and doubleMoney, read and written through plain accessors; both
 * start at zero.
 */
package com.alvotro.app.model.bean;

public class DoubleReward {
    private int doubleMoney;
    private int money;

    public int getDoubleMoney() {
        return doubleMoney;
    }

    public void setDoubleMoney(int doubleMoney) {
        this.doubleMoney = doubleMoney;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
