/*
 * Bean for one record holding a createTime text and an int money amount, each with a getter and a
 * setter.
 */
package com.alvotro.app.model.bean;

public class RecordItem {
    private String createTime;
    private int money;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
