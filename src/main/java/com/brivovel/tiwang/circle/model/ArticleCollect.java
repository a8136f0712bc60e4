/*
 * Serializable bean for one collected article: an int id, a string oid, article title, summary,
 * circle and article types, a long collect time, author id, name and avatar URL, and a boolean
 * flag. Each accessor reads or writes its field directly, with no checks. Unset fields stay null,
 * 0 or false.
 */
package com.brivovel.tiwang.circle.model;

import java.io.Serializable;

public class ArticleCollect implements Serializable {
    /**
     * The numeric id and the string oid are separate fields; neither accessor pair derives one
     * from the other.
     */
    private int id;
    private String oid;
    private String articleTitle;
    private String articleSimpleContent;
    private String circleType;
    private String articleType;
    /**
     * Stored as a long with no conversion; this class does not fix its unit.
     */
    private long collectTime;

    private String authorId;
    private String authorName;
    private String authorHeadImgUrl;
    /**
     * The field is named isPyq while its accessors are isPyq and setPyq, so JavaBeans naming rules
     * see the property as "pyq".
     */
    private boolean isPyq;

    public String getArticleSimpleContent() {
        return articleSimpleContent;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getAuthorHeadImgUrl() {
        return authorHeadImgUrl;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCircleType() {
        return circleType;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public int getId() {
        return id;
    }

    public String getOid() {
        return oid;
    }

    public boolean isPyq() {
        return isPyq;
    }

    public void setArticleSimpleContent(String articleSimpleContent) {
        this.articleSimpleContent = articleSimpleContent;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setAuthorHeadImgUrl(String authorHeadImgUrl) {
        this.authorHeadImgUrl = authorHeadImgUrl;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCircleType(String circleType) {
        this.circleType = circleType;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no "this."
     * qualifier.
     */
    public void setPyq(boolean pyq) {
        isPyq = pyq;
    }

    @Override
    public String toString() {
        // Lists all eleven fields by name, with string values wrapped in single quotes and null
        // shown as null.
        return "ArticleCollect{" +
                "id=" + id +
                ", oid='" + oid + '\'' +
                ", articleTitle='" + articleTitle + '\'' +
                ", articleSimpleContent='" + articleSimpleContent + '\'' +
                ", circleType='" + circleType + '\'' +
                ", articleType='" + articleType + '\'' +
                ", collectTime=" + collectTime +
                ", authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorHeadImgUrl='" + authorHeadImgUrl + '\'' +
                ", isPyq=" + isPyq +
                '}';
    }
}
