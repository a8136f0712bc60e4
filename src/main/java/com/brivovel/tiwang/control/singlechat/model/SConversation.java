/*
 * Describes one row of the single-chat conversation list: the other user's id and profile, an
 * online flag, the last message's time, content and type, and a message count. The id and the
 * profile are kept in step: setting a profile copies its user id, and reading an empty id fills it
 * from the profile.
 */
package com.brivovel.tiwang.control.singlechat.model;

import android.text.TextUtils;

/**
 * Description：单聊的会话列表
 */
public class SConversation{

    private String fromUserId;// 从哪个用户来的消息，对方用户Id

    public boolean isOnLine;// true,是在线用户，false是离线用户

    private long updateTime;// 最后聊天的时间
    private String lastContent;// 最后一次聊天内容
    private String lastChatType;// 消息的解析类型

    private SChatUserInfo fromUserInfo;// 对方的用户基本信息
    private int messageCount;

    public String getFromUserId() {
        // Fills the id lazily from fromUserInfo and then turns null into an empty string, so this
        // getter writes the field and never returns null. Example: fromUserId null and profile id
        // u1 returns u1 and stores it; with both missing it returns an empty string.
        if(TextUtils.isEmpty(fromUserId)){
            if(fromUserInfo!=null){
                fromUserId = fromUserInfo.getUserId();
            }
        }
        fromUserId = TextUtils.isEmpty(fromUserId)? "":fromUserId;
        return fromUserId;
    }

    public SChatUserInfo getFromUserInfo() {
        return fromUserInfo;
    }

    public String getLastChatType() {
        return lastChatType;
    }

    public String getLastContent() {
        return lastContent;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserInfo(SChatUserInfo fromUserInfo) {
        // A non-null profile overwrites fromUserId, while null clears the profile but keeps the
        // previous id.
        if(fromUserInfo!=null){
            setFromUserId(fromUserInfo.getUserId());
        }
        this.fromUserInfo = fromUserInfo;
    }

    public void setLastChatType(String lastChatType) {
        this.lastChatType = lastChatType;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Calls getFromUserId, so printing can fill in or normalize fromUserId as a side effect.
        return "SConversation{" + "lastChatType='" + lastChatType + '\'' + ", messageCount=" + messageCount + ", updateTime=" +updateTime +
                ", getFromUserId=" +getFromUserId()+
                ", lastContent='" +lastContent + '\'' +
                ", fromUserInfo=" + fromUserInfo +
                '}';
    }
}
