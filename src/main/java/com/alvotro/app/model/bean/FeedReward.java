/*
 * Holds three integers, num, manureNum and manureDate, each with a getter and a setter and each
 * zero until set.
 */
package com.alvotro.app.model.bean;

public class FeedReward {
    private int num;
    private int manureNum;
    private int manureDate;

    public int getManureDate() {
        return manureDate;
    }

    public void setManureDate(int manureDate) {
        this.manureDate = manureDate;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getManureNum() {
        return manureNum;
    }

    public void setManureNum(int manureNum) {
        this.manureNum = manureNum;
    }
}
