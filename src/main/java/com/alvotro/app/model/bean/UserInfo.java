/*
 * Pairs a User object with four integers: isUpdate, manureDate, videoNum and redDate. The integers
 * start at zero and user starts null, so chaining calls through getUser throws a
 * NullPointerException until setUser has run.
 */
package com.alvotro.app.model.bean;

public class UserInfo {
    private User user;
    /**
     * An int flag rather than a boolean; any value is accepted.
     */
    private int isUpdate;
    private int manureDate;
    private int videoNum;
    private int redDate;

    public int getRedDate() {
        return redDate;
    }

    public void setRedDate(int redDate) {
        this.redDate = redDate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getManureDate() {
        return manureDate;
    }

    public void setManureDate(int manureDate) {
        this.manureDate = manureDate;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }
}
