/*
 * Plain bean for a user, which the login presenters fill from the reply's data with Gson and then
 * read only userId from. It carries an id, money, manureNum, realName, a logo string and isNew as
 * an int. The three constructors set nothing, the id, or the id and isNew; any int left unset
 * stays 0 and any String stays null.
 */
package com.alvotro.app.model.bean;

public class User {
    private int userId;
    private int money;
    private int manureNum;
    private String realName;
    private String userLogo;
    private int isNew;

    public User() {
    }

    public User(int userId) {
        this.userId = userId;
    }

    public User(int userId, int isNew) {
        this.userId = userId;
        this.isNew = isNew;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getManureNum() {
        return manureNum;
    }

    public void setManureNum(int manureNum) {
        this.manureNum = manureNum;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
