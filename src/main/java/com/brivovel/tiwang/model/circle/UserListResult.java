/*
 * One page of a user list: the entries plus the current and total page numbers.
 */
package com.brivovel.tiwang.model.circle;

import java.io.Serializable;
import java.util.List;

/**
 * 一页关注或粉丝列表。
 */
public class UserListResult implements Serializable {

    private List<AuthorListInfo> userInfoList;
    private int currentPage;
    private int totalPage;

    /**
     * Returns null when no list was set or parsed.
     */
    public List<AuthorListInfo> getUserInfoList() {
        return userInfoList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * The only setter; the page numbers keep their parsed values.
     */
    public void setUserInfoList(List<AuthorListInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    /**
     * Prints the whole list through each AuthorListInfo's toString.
     */
    @Override
    public String toString() {
        return "UserListResult{" +
                "userInfoList=" + userInfoList +
                ", currentPage=" + currentPage +
                ", totalPage=" + totalPage +
                '}';
    }
}
