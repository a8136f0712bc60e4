/*
 * One page of circle messages with its page position. currentPage and totalPage let a caller tell
 * whether more pages remain.
 */
package com.brivovel.tiwang.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一页圈子消息。
 */
public class MessageResult implements Serializable {

    private List<MessageInfo> messageInfoList;
    private int currentPage;
    private int totalPage;

    public List<MessageInfo> getMessageInfoList() {
        return messageInfoList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    @Override
    public String toString() {
        return "MessageResult{" +
                "messageInfoList=" + messageInfoList +
                ", currentPage=" + currentPage +
                ", totalPage=" + totalPage +
                '}';
    }
}
