/*
 * Data for one article as the server sends it, plus two fields kept only on the device. The
 * content helpers strip in sequence: the system-message separator first, then every img tag.
 * getTitleOrSimpleContent builds on that result. update copies a fresh copy's server fields into
 * this instance while keeping oid, issueTime and the local fields.
 */
package com.brivovel.tiwang.circle.model;

import com.brivovel.tiwang.circle.model.heji.HeJiResult;
import com.brivovel.tiwang.service.config.AppInitializer;
import java.io.Serializable;
import java.util.List;

/**
 * 学习圈、朋友圈、社区的文章；articleContent 里的系统消息以 AppInitializer.appMsgSeparator 标记，图片为 <img> 标签。
 */
public class ArticleInfo implements Serializable {

    /**
     * Identifier of the article; update never overwrites it.
     */
    private String oid;
    private String articleTitle;
    private String articleContent;
    private String circleType;
    private String articleType;
    /**
     * Visibility key, compared against ViewType keys ("1" or "0").
     */
    private String viewType;
    /**
     * 0 and 3 are treated as not yet published, as shown by isPublisSuccess.
     */
    private int articleStatus;
    private String failReason;
    private ArticleAuthor authorInfo;
    private HeJiResult heJiInfo;
    private List<String> imgUrlList;
    private List<String> thumbUrlList;
    /**
     * Set only by the data source; there is no setter, and update leaves it unchanged.
     */
    private long issueTime;
    private int praiseCount;
    private int commentCount;
    private int goodCount;
    private int badCount;
    private int goodwill;
    private boolean canComment;
    private boolean praised;
    // 本地状态：置顶显示；合集选择状态（1 可选，2 已在本合集，3 在其他合集）
    public boolean isTopStick;
    public int selectState;

    public String getOid() {
        return oid;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public String getCircleType() {
        return circleType;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getViewType() {
        return viewType;
    }

    public int getArticleStatus() {
        return articleStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public ArticleAuthor getAuthorInfo() {
        return authorInfo;
    }

    public HeJiResult getHeJiInfo() {
        return heJiInfo;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public List<String> getThumbUrlList() {
        return thumbUrlList;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public int getBadCount() {
        return badCount;
    }

    public int getGoodwill() {
        return goodwill;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setCircleType(String circleType) {
        this.circleType = circleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    public void setArticleStatus(int articleStatus) {
        this.articleStatus = articleStatus;
    }

    /**
     * 标题；没有标题时取去掉图片的正文前 20 个字
     */
    public String getTitleOrSimpleContent() {
        // A title of only whitespace counts as missing, so the method falls back to the content.
        if (articleTitle != null && articleTitle.trim().length() > 0) {
            return articleTitle;
        }
        String content = getArtcleContentExceptImg();
        if (content == null) {
            return "";
        }
        // Content of 25 characters gives its first 20; content of 12 characters is returned whole.
        return content.length() > 20 ? content.substring(0, 20) : content;
    }

    /**
     * 用详情页返回的文章更新列表里的同一篇文章
     */
    public void update(ArticleInfo info) {
        // A null argument leaves this article untouched.
        if (info == null) {
            return;
        }
        // oid, issueTime, isTopStick and selectState are not copied, so the item keeps its
        // identity, time and local state.
        articleTitle = info.articleTitle;
        articleContent = info.articleContent;
        circleType = info.circleType;
        articleType = info.articleType;
        viewType = info.viewType;
        articleStatus = info.articleStatus;
        failReason = info.failReason;
        // Objects and lists are copied by reference, so afterwards this article shares them with
        // info.
        authorInfo = info.authorInfo;
        heJiInfo = info.heJiInfo;
        imgUrlList = info.imgUrlList;
        thumbUrlList = info.thumbUrlList;
        praiseCount = info.praiseCount;
        commentCount = info.commentCount;
        goodCount = info.goodCount;
        badCount = info.badCount;
        goodwill = info.goodwill;
        canComment = info.canComment;
        praised = info.praised;
    }

    /**
     * 审核中(0)、审核失败(3)以外的状态都已发布
     */
    public boolean isPublisSuccess() {
        // Status 1 gives true; status 0 or 3 gives false.
        return articleStatus != 0 && articleStatus != 3;
    }

    public boolean isGongKai() {
        // A null or unknown key makes getViewType return null, so such an article counts as not
        // public.
        return ViewType.getViewType(viewType) == ViewType.GONG_KAI;
    }

    public boolean isSystemMsg() {
        // Uses a plain substring test for the separator.
        return articleContent != null && articleContent.contains(AppInitializer.appMsgSeparator);
    }

    public String getArticleContentExcepSys() {
        // replaceAll takes the separator as a regular expression pattern, not as literal text.
        return articleContent == null ? null : articleContent.replaceAll(AppInitializer.appMsgSeparator, "");
    }

    public String getArtcleContentExceptImg() {
        String content = getArticleContentExcepSys();
        // Removes whole img tags only: "a<img src=x.png>b" becomes "ab", and other tags stay.
        return content == null ? null : content.replaceAll("<img[^>]*>", "");
    }

    @Override
    public String toString() {
        return "ArticleInfo{" +
                "oid=" + oid +
                ", articleTitle=" + articleTitle +
                ", articleContent=" + articleContent +
                ", circleType=" + circleType +
                ", articleType=" + articleType +
                ", viewType=" + viewType +
                ", articleStatus=" + articleStatus +
                ", failReason=" + failReason +
                ", authorInfo=" + authorInfo +
                ", heJiInfo=" + heJiInfo +
                ", imgUrlList=" + imgUrlList +
                ", thumbUrlList=" + thumbUrlList +
                ", issueTime=" + issueTime +
                ", praiseCount=" + praiseCount +
                ", commentCount=" + commentCount +
                ", goodCount=" + goodCount +
                ", badCount=" + badCount +
                ", goodwill=" + goodwill +
                ", canComment=" + canComment +
                ", praised=" + praised +
                '}';
    }
}
