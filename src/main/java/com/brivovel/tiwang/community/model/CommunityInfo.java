package com.brivovel.tiwang.community.model;

import java.io.Serializable;

/**
 * 社区；status 1..4 为社区状态，creater 表示当前用户是群主。
 */
public class CommunityInfo implements Serializable {

    private int id;
    private String name;
    private String introduce;
    private String password;
    private int status;
    private String imgUrl;
    private int peopleNumber;
    private int articleNumber;
    private String userId;
    private CommunityUser userInfo;
    private boolean creater;
    /** Set on this side only: an admin looks at a community he has not joined. */
    public boolean isAdminWatch;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPassword() {
        return password;
    }

    public int getStatus() {
        return status;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public int getArticleNumber() {
        return articleNumber;
    }

    public String getUserId() {
        return userId;
    }

    public CommunityUser getUserInfo() {
        return userInfo;
    }

    public boolean isCreater() {
        return creater;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIdString() {
        return "" + id;
    }

    @Override
    public String toString() {
        return "CommunityInfo{" +
                "id=" + id +
                ", name=" + name +
                ", introduce=" + introduce +
                ", password=" + password +
                ", status=" + status +
                ", imgUrl=" + imgUrl +
                ", peopleNumber=" + peopleNumber +
                ", articleNumber=" + articleNumber +
                ", userId=" + userId +
                ", userInfo=" + userInfo +
                ", creater=" + creater +
                '}';
    }
}
