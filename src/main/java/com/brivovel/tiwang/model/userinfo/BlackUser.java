/*
 * Describes one blocked user by id, name, introduction and head image URL. Values come either
 * through the four-argument constructor or through the no-argument constructor followed by
 * setters, and toString prints all four.
 */
package com.brivovel.tiwang.model.userinfo;

public class BlackUser {
    private  String userId;
    private String name;
    private String introduce;
    private String headImgUrl;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "BlackUser{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                '}';
    }

    /**
     * Assigns the arguments as given with no null checks. The order is id, name, introduce, head
     * image; because all four are Strings, swapping two compiles without complaint.
     */
    public BlackUser(String userId, String name, String introduce, String headImgUrl) {
        this.userId = userId;
        this.name = name;
        this.introduce = introduce;
        this.headImgUrl = headImgUrl;
    }

    /**
     * Leaves every field null, so each getter returns null until its setter runs.
     */
    public BlackUser() {
    }
}
