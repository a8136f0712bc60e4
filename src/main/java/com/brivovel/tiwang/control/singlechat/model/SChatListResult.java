/*
 * Carries one page of chat history: the messages, the profiles of users appearing in them, the
 * first and last timestamps of the page, and whether another page follows. It only stores these
 * values and does not check that they agree with each other.
 */
package com.brivovel.tiwang.control.singlechat.model;

import java.util.List;

/**
 * Description：聊天消息列表
 */
public class SChatListResult  {

    private List<SChat> chatList;// 聊天信息
    private long endSearchTime;  /* 最后的时间戳 */
    private long firstSearchTime; /* 第一条数据的时间戳 */
    private boolean hasNext;    /* true还有下一页分页，false== 表示没有 */
    private List<SChatUserInfo> userInfoList;// 用户信息列表

    /**
     * Returns the stored list itself rather than a copy, so callers share later changes; it is
     * null until set.
     */
    public List<SChat> getChatList() {
        return chatList;
    }

    public long getEndSearchTime() {
        return endSearchTime;
    }

    public long getFirstSearchTime() {
        return firstSearchTime;
    }

    public List<SChatUserInfo> getUserInfoList() {
        return userInfoList;
    }

    /**
     * Per the field comment, true means another page exists, and the page boundaries stay in
     * firstSearchTime and endSearchTime.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public void setChatList(List<SChat> chatList) {
        this.chatList = chatList;
    }

    public void setEndSearchTime(long endSearchTime) {
        this.endSearchTime = endSearchTime;
    }

    public void setFirstSearchTime(long firstSearchTime) {
        this.firstSearchTime = firstSearchTime;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setUserInfoList(List<SChatUserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    @Override
    public String toString() {
        return "SChatListResult{" +
                ", endSearchTime=" + endSearchTime +
                ", firstSearchTime=" + firstSearchTime +
                ", hasNext=" + hasNext +
                "chatList=" + chatList +
                ", userInfoList=" + userInfoList +
                "}";
    }
}
