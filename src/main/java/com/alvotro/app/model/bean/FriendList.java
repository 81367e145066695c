/*
 * Groups a list of Friend entries with one separate Friend; each stays null until its setter runs,
 * and the getters return the stored references.
 */
package com.alvotro.app.model.bean;

import java.util.ArrayList;

public class FriendList {
    private ArrayList<Friend> friendApps;
    private Friend friendApp;

    public Friend getFriendApp() {
        return friendApp;
    }

    public void setFriendApp(Friend friendApp) {
        this.friendApp = friendApp;
    }

    public ArrayList<Friend> getFriendApps() {
        return friendApps;
    }

    public void setFriendApps(ArrayList<Friend> friendApps) {
        this.friendApps = friendApps;
    }
}
