/*
 * Serializable result bean for one page of comments: the comment list, a separate best comment, a
 * search oid and a hasNext flag. Accessors read and write the fields directly.
 */
package com.brivovel.tiwang.circle.model;

import java.io.Serializable;
import java.util.List;

public class ArticleCommentInfoResult implements Serializable {
    /**
     * Held by reference, not copied, and null until set.
     */
    private List<ArticleCommentInfo> articleCommentInfoList;
    private ArticleCommentInfo bestCommentInfo;
    private String searchOid;
    /**
     * Defaults to false when never set.
     */
    private boolean hasNext;

    public List<ArticleCommentInfo> getArticleCommentInfoList() {
        return articleCommentInfoList;
    }

    public ArticleCommentInfo getBestCommentInfo() {
        return bestCommentInfo;
    }

    public String getSearchOid() {
        return searchOid;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setArticleCommentInfoList(List<ArticleCommentInfo> articleCommentInfoList) {
        this.articleCommentInfoList = articleCommentInfoList;
    }

    public void setBestCommentInfo(ArticleCommentInfo bestCommentInfo) {
        this.bestCommentInfo = bestCommentInfo;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setSearchOid(String searchOid) {
        this.searchOid = searchOid;
    }

    @Override
    public String toString() {
        // Prints the whole list and each nested author, so large pages give long strings.
        return "ArticleCommentInfoResult{" +
                "articleCommentInfoList=" + articleCommentInfoList +
                ", bestCommentInfo=" + bestCommentInfo +
                ", searchOid='" + searchOid + '\'' +
                ", hasNext=" + hasNext +
                '}';
    }
}
