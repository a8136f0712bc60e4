/*
 * One notification in the circle message list. The sender, the article and a text pair are shown
 * on screen, and a visibility flag decides whether the sender is shown. Every field has a setter,
 * and viewType is also public, so callers can change it directly.
 */
package com.brivovel.tiwang.circle.model;

import java.io.Serializable;

/**
 * 圈子消息；viewType 为 2 时发消息的人先不显示，解锁后置为 1。
 */
public class MessageInfo implements Serializable {

    /**
     * An integer code for the kind of message; this class attaches no meaning to its values.
     */
    private int msgType;
    private String articleOid;
    private long createTime;
    private String content;
    private String secondContent;
    /**
     * The sender, meant to be hidden while isHideUserInfo is true.
     */
    private ArticleAuthor fromUserInfo;
    // 100 朋友圈, 101 学习圈 (the type the message list queries by)
    private int articleLeiXing;
    private String title;

    public int getMsgType() {
        return msgType;
    }

    public String getArticleOid() {
        return articleOid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getSecondContent() {
        return secondContent;
    }

    public ArticleAuthor getFromUserInfo() {
        return fromUserInfo;
    }

    /**
     * Public as well as behind a getter and setter; assigning it directly changes the result of
     * isHideUserInfo.
     */
    public int viewType;

    public int getViewType() {
        return viewType;
    }

    public int getArticleLeiXing() {
        return articleLeiXing;
    }

    public void setArticleLeiXing(int articleLeiXing) {
        this.articleLeiXing = articleLeiXing;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setArticleOid(String articleOid) {
        this.articleOid = articleOid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSecondContent(String secondContent) {
        this.secondContent = secondContent;
    }

    public void setFromUserInfo(ArticleAuthor fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Only the value 2 hides the sender; 1 and every other value show it.
     */
    public boolean isHideUserInfo() {
        return viewType == 2;
    }

    @Override
    public String toString() {
        return "MessageInfo{" +
                "msgType=" + msgType +
                ", articleOid=" + articleOid +
                ", createTime=" + createTime +
                ", content=" + content +
                ", secondContent=" + secondContent +
                ", fromUserInfo=" + fromUserInfo +
                '}';
    }
}
