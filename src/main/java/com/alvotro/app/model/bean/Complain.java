/*
 * Carries one complaint: text content, a numeric type, an image string and a user id, all set when
 * the object is built.
 */
package com.alvotro.app.model.bean;

public class Complain {
    private String content;
    private int complaintType;
    private int userId;
    private String complaintImg;

    /**
     * The argument order differs from the field order: the image string comes third and userId
     * last, so callers must pass them in those positions.
     */
    public Complain(String content, int complaintType, String complaintImg, int userId) {
        this.content = content;
        this.complaintType = complaintType;
        this.complaintImg = complaintImg;
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(int complaintType) {
        this.complaintType = complaintType;
    }

    public String getComplaintImg() {
        return complaintImg;
    }

    public void setComplaintImg(String complaintImg) {
        this.complaintImg = complaintImg;
    }
}
