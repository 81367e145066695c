/*
 * Holds three integers, num, manureNum and videoNum, each with a getter and a setter and zero
 * until set; the class adds no checks between them.
 */
package com.alvotro.app.model.bean;

public class VideoReward {
    private int num;
    private int manureNum;
    private int videoNum;

    public int getManureNum() {
        return manureNum;
    }

    public void setManureNum(int manureNum) {
        this.manureNum = manureNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }
}
