/*
 * Plain data record for one world-chat message: its text, creation time, oid, the sending user and
 * the user it replies to. ChatListCallback reads both users, accepts either being null, and writes
 * remark names onto them after each page loads.
 */
package com.brivovel.tiwang.chat.model;

/**
 * 用户聊天
 */
public class Chat {

    private String content;// 内容
    private long createTime;// 创建时间
    private String oid;

    // 回复用户信息
    private ChatUser replyUserInfo;
    // 发消息用户信息
    private ChatUser userInfo;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOid() {
        return oid;
    }

    public ChatUser getReplyUserInfo() {
        return replyUserInfo;
    }

    public ChatUser getUserInfo() {
        return userInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setReplyUserInfo(ChatUser replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public void setUserInfo(ChatUser userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Both nested users are printed through their own toString.
     */
    @Override
    public String toString() {
        return "Chat{" +
                "content='" + content + '\'' +
                ", createTime=" + createTime +
                ", oid='" + oid + '\'' +
                ", replyUserInfo=" + replyUserInfo +
                ", userInfo=" + userInfo +
                '}';
    }
}
