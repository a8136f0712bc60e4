/*
 * Links a user id to that user's own name, a separate remark name and a head image URL. With only
 * the implicit no-argument constructor, all four fields stay null until their setters run, and
 * toString prints both names side by side.
 */
package com.brivovel.tiwang.model.userinfo;

public class RemarkUser {
    private  String userId;
    private String username;
    private String remarkname;
    private String headImgUrl;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getRemarkname() {
        return remarkname;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setRemarkname(String remarkname) {
        this.remarkname = remarkname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "RemarkUser{" +
                "userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", remarkname='" + remarkname + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                '}';
    }
}
