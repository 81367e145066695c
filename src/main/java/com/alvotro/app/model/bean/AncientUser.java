/*
 * Holds user identifiers, a game number, a chosen option and a page. Five constructors each set a
 * different subset of these fields. Fields that a constructor skips keep Java defaults: null for
 * strings and zero for ints.
 */
package com.alvotro.app.model.bean;

public class AncientUser {
    private String openId;
    private String id;
    private int uId;
    private int gameId;
    private String correctOption;
    private int page;

    /**
     * Sets only openId and page, so uId and gameId stay 0 and id and correctOption stay null.
     */
    public AncientUser(String openId, int page){
        this.openId = openId;
        this.page = page;
    }

    public AncientUser(int uId, int gameId) {
        this.uId = uId;
        this.gameId = gameId;
    }

    public AncientUser(int uId, String openId, int gameId){
        this.uId = uId;
        this.openId = openId;
        this.gameId = gameId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public AncientUser(String id, int uId, int gameId, String correctOption) {
        this.id = id;
        this.uId = uId;
        this.gameId = gameId;
        this.correctOption = correctOption;
    }

    public AncientUser(String id, int uId, String correctOption) {
        this.id = id;
        this.uId = uId;
        this.correctOption = correctOption;
    }
}
