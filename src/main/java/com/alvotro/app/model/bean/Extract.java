/*
 * Pairs an integer amount with a user id, both set only through the constructor.
 */
package com.alvotro.app.model.bean;

public class Extract {
    private int money;
    private int userId;

    public Extract(int money, int userId) {
        this.money = money;
        this.userId = userId;
    }
}
