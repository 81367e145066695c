/*
 * Bundles DeviceProperties with at most one payload object for a network request. Each constructor
 * stores the device properties and, in every form except the one-argument one, a single payload;
 * the other payload fields stay null. complaint is set only through setComplain, and only
 * complaint and ancientUser have accessors here.
 */
package com.alvotro.app.utils;

import com.alvotro.app.model.bean.AncientUser;
import com.alvotro.app.model.bean.Complain;
import com.alvotro.app.model.bean.DeviceProperties;
import com.alvotro.app.model.bean.Extract;
import com.alvotro.app.model.bean.Friend;
import com.alvotro.app.model.bean.RewardUser;
import com.alvotro.app.model.bean.StealFriend;
import com.alvotro.app.model.bean.User;

public class NetRequestBean {

    private DeviceProperties deviceProperties;
    private User appUser;
    private RewardUser rewardUser;
    private StealFriend stealFriend;
    private Friend friendApp;
    private AncientUser ancientUser;
    private Extract extract;
    private Complain complaint;

    /**
     * Reads the field complaint; the getter and setter use the shorter name Complain.
     */
    public Complain getComplain() {
        return complaint;
    }

    public void setComplain(Complain complain) {
        this.complaint = complain;
    }

    public AncientUser getAncientUser() {
        return ancientUser;
    }

    public void setAncientUser(AncientUser ancientUser) {
        this.ancientUser = ancientUser;
    }

    /**
     * Overloads differ by parameter order: AncientUser and Extract come after DeviceProperties,
     * and the other payloads come before it.
     */
    public NetRequestBean(DeviceProperties deviceProperties, AncientUser ancientUser) {
        this.deviceProperties = deviceProperties;
        this.ancientUser = ancientUser;
    }

    public NetRequestBean(DeviceProperties deviceProperties, Extract extract) {
        this.deviceProperties = deviceProperties;
        this.extract = extract;
    }

    public NetRequestBean(User appUser, DeviceProperties deviceProperties) {
        this.appUser = appUser;
        this.deviceProperties = deviceProperties;
    }

    public NetRequestBean(RewardUser rewardUser, DeviceProperties deviceProperties) {
        this.rewardUser = rewardUser;
        this.deviceProperties = deviceProperties;
    }

    public NetRequestBean(StealFriend stealFriend, DeviceProperties deviceProperties) {
        this.stealFriend = stealFriend;
        this.deviceProperties = deviceProperties;
    }

    public NetRequestBean(Friend friendApp, DeviceProperties deviceProperties) {
        this.friendApp = friendApp;
        this.deviceProperties = deviceProperties;
    }

    /**
     * Carries only the device properties; every payload field stays null.
     */
    public NetRequestBean(DeviceProperties deviceProperties) {
        this.deviceProperties = deviceProperties;
    }
}
