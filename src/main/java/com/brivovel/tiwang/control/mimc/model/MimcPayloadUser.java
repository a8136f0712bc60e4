/*
 * Sender profile carried inside a MimcPayload: two ids, a display name, an avatar url, an admin
 * flag and two integer statuses. Fields are set either through the five-argument constructor or
 * through the setters. getSchatUser builds a new SChatUserInfo from all seven fields for the
 * single-chat model.
 */
package com.brivovel.tiwang.control.mimc.model;

import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;

public class MimcPayloadUser {

    // 用户id
    private String userId;

    // 用户userIdCode
    private String userIdCode;

    private boolean admin;

    //用户名称
    private String name;

    // 用户头像url
    private String headThumbImgUrl;

    /**
     * A primitive int, so it reads 0 until set.
     */
    private int userStatus;

    /**
     * Explicitly starts at 0, the same value an unset int would have.
     */
    private int auditStatus = 0;



    public int getAuditStatus() {
        return auditStatus;
    }
    public String getHeadThumbImgUrl() {
        return headThumbImgUrl;
    }
    public String getName() {
        return name;
    }
    /**
     * Builds a fresh SChatUserInfo on every call, so repeated calls return distinct objects. Null
     * strings are passed to the setters as they are.
     */
    public SChatUserInfo getSchatUser() {
        SChatUserInfo sChatUser = new SChatUserInfo();
        sChatUser.setUserId(this.userId);
        sChatUser.setUserIdCode(this.userIdCode);
        sChatUser.setAdmin(this.admin);
        sChatUser.setName(this.name);
        sChatUser.setHeadThumbImgUrl(this.headThumbImgUrl);
        sChatUser.setUserStatus(this.userStatus);
        sChatUser.setAuditStatus(this.auditStatus);
        return sChatUser;
    }

    public String getUserId() {
        return userId;
    }
    public String getUserIdCode() {
        return userIdCode;
    }

    public int getUserStatus() {
        return userStatus;
    }
    public boolean isAdmin() {
        return admin;
    }
    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
    public void setHeadThumbImgUrl(String headThumbImgUrl) {
        this.headThumbImgUrl = headThumbImgUrl;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setUserIdCode(String userIdCode) {
        this.userIdCode = userIdCode;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
    public MimcPayloadUser() {
    }

    /**
     * Leaves userStatus and auditStatus at 0; set them through their setters when the sender has
     * another value.
     */
    public MimcPayloadUser(String userId, String userIdCode, boolean admin, String name, String headThumbImgUrl) {
        this.userId = userId;
        this.userIdCode = userIdCode;
        this.admin = admin;
        this.name = name;
        this.headThumbImgUrl = headThumbImgUrl;
    }

    @Override
    public String toString() {
        // Prints all seven fields and quotes the string ones, so a null string shows as 'null' in
        // quotes.
        return "MimcPayloadUser{" +
                "userId='" + userId + '\'' +
                ", userIdCode='" + userIdCode + '\'' +
                ", admin=" + admin +
                ", name='" + name + '\'' +
                ", headThumbImgUrl='" + headThumbImgUrl + '\'' +
                ", userStatus=" + userStatus +
                ", auditStatus=" + auditStatus +
                '}';
    }
}
