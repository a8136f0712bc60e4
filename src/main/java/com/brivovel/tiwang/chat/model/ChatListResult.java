/*
 * One page of world chat as returned by the server, together with its search time bounds and
 * whether another page exists. ChatListCallback also uses it as the held, merged list: it reverses
 * and filters chatList in place, and keeps one bound from the old result depending on the load
 * direction.
 */
package com.brivovel.tiwang.chat.model;

import java.util.List;

/**
 * 世界聊天基础列表
 */
public class ChatListResult {
    /**
     * 聊天列表
     */
    private List<Chat> chatList;
    /**
     * 结束搜索时间
     */
    private long endSearchTime;
    /**
     * 开始搜索时间
     */
    private long firstSearchTime;
    /**
     * 是否还有下一页
     */
    private boolean hasNext;

    /**
     * Returns the live list, which ChatListCallback reverses, filters and extends directly.
     */
    public List<Chat> getChatList() {
        return chatList;
    }

    /**
     * Treated as a millisecond timestamp, since the callback passes it to new Date for logging;
     * the same holds for firstSearchTime.
     */
    public long getEndSearchTime() {
        return endSearchTime;
    }

    public long getFirstSearchTime() {
        return firstSearchTime;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setChatList(List<Chat> chatList) {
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

    @Override
    public String toString() {
        return "ChatListResult{" +
                "chatList=" + chatList +
                ", endSearchTime=" + endSearchTime +
                ", firstSearchTime=" + firstSearchTime +
                ", hasNext=" + hasNext +
                '}';
    }
}
