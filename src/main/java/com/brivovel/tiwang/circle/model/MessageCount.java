/*
 * Holds the unread message count as a single int, which is 0 until it is set.
 */
package com.brivovel.tiwang.circle.model;

import java.io.Serializable;

/**
 * 未读消息数。
 */
public class MessageCount implements Serializable {

    private int notViewCount;

    public int getNotViewCount() {
        return notViewCount;
    }

    public void setNotViewCount(int notViewCount) {
        this.notViewCount = notViewCount;
    }

    @Override
    public String toString() {
        return "MessageCount{" +
                "notViewCount=" + notViewCount +
                '}';
    }
}
