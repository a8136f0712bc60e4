/*
 * Serializable bean for one comment: its oid, a best-answer flag, a long time, the comment text,
 * and two ArticleAuthor references. Accessors read and write fields directly.
 */
package com.brivovel.tiwang.circle.model;

import java.io.Serializable;

public class ArticleCommentInfo implements Serializable {
    private String oid;
    private boolean bestAnswer;
    private long commentTime;

    /**
     * Both author fields hold ArticleAuthor, which is Serializable, so serializing a comment also
     * serializes these nested objects; either may be null.
     */
    private ArticleAuthor commentUser;
    private ArticleAuthor beCommentUser;
    private String commentContent;

    public ArticleAuthor getBeCommentUser() {
        return beCommentUser;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public ArticleAuthor getCommentUser() {
        return commentUser;
    }

    public String getOid() {
        return oid;
    }

    public boolean isBestAnswer() {
        return bestAnswer;
    }

    public void setBeCommentUser(ArticleAuthor beCommentUser) {
        this.beCommentUser = beCommentUser;
    }

    public void setBestAnswer(boolean bestAnswer) {
        this.bestAnswer = bestAnswer;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentUser(ArticleAuthor commentUser) {
        this.commentUser = commentUser;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    @Override
    public String toString() {
        // Nested authors are printed with ArticleAuthor.toString, which shows their raw names, and
        // a missing author prints as null.
        return "ArticleCommentInfo{" +
                "oid='" + oid + '\'' +
                ", bestAnswer=" + bestAnswer +
                ", commentTime=" + commentTime +
                ", commentUser=" + commentUser +
                ", beCommentUser=" + beCommentUser +
                ", commentContent='" + commentContent + '\'' +
                '}';
    }
}
