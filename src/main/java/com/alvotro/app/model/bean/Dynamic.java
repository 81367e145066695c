/*
 * Wraps a list of StealFriend entries; the list is null until setStealFriendList runs, and the
 * getter returns the stored list object itself.
 */
package com.alvotro.app.model.bean;

import java.util.ArrayList;

public class Dynamic {
    private ArrayList<StealFriend> stealFriendList;

    public ArrayList<StealFriend> getStealFriendList() {
        return stealFriendList;
    }

    public void setStealFriendList(ArrayList<StealFriend> stealFriendList) {
        this.stealFriendList = stealFriendList;
    }
}
