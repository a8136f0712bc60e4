/*
 * Holds one community member's id, display name and thumbnail head image URL, exposed read-only;
 * toString prints all three for logging, and any field never set prints as null.
 */
package com.brivovel.tiwang.community.model;

import java.io.Serializable;

/**
 * 社区成员。
 */
public class CommunityUser implements Serializable {

    private String userId;
    private String name;
    private String headThumbImgUrl;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadThumbImgUrl() {
        return headThumbImgUrl;
    }

    @Override
    public String toString() {
        return "CommunityUser{" +
                "userId=" + userId +
                ", name=" + name +
                ", headThumbImgUrl=" + headThumbImgUrl +
                '}';
    }
}
