/*
 * One page of an article list from the server. The two time and count pairs mark the newest and
 * oldest ends of the page, and hasNext tells whether an older page exists. Apart from its
 * constructors, the class exposes only getters.
 */
package com.brivovel.tiwang.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一页文章列表；firstSearchTime/endSearchTime 是下拉、上拉再请求时带回的时间。
 */
public class ArticleInfoResult implements Serializable {

    private List<ArticleInfo> articleInfoList;
    /**
     * The six-argument constructor never sets this, so it is null in objects built that way.
     */
    private List<ArticleInfo> stickList;
    private long firstSearchTime;
    private long endSearchTime;
    private int firstSearchCount;
    private int endSearchCount;
    /**
     * When false, there is no older page to request.
     */
    private boolean hasNext;

    public ArticleInfoResult() {
    }

    /**
     * Arguments alternate time, count, time, count, which is not the order of the fields, so check
     * the order when calling.
     */
    public ArticleInfoResult(long firstSearchTime, int firstSearchCount, long endSearchTime, int endSearchCount,
                             boolean hasNext, List<ArticleInfo> articleInfoList) {
        this.firstSearchTime = firstSearchTime;
        this.firstSearchCount = firstSearchCount;
        this.endSearchTime = endSearchTime;
        this.endSearchCount = endSearchCount;
        this.hasNext = hasNext;
        this.articleInfoList = articleInfoList;
    }

    public List<ArticleInfo> getArticleInfoList() {
        return articleInfoList;
    }

    public List<ArticleInfo> getStickList() {
        return stickList;
    }

    public long getFirstSearchTime() {
        return firstSearchTime;
    }

    public long getEndSearchTime() {
        return endSearchTime;
    }

    public int getFirstSearchCount() {
        return firstSearchCount;
    }

    public int getEndSearchCount() {
        return endSearchCount;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    @Override
    public String toString() {
        return "ArticleInfoResult{" +
                "articleInfoList=" + articleInfoList +
                ", stickList=" + stickList +
                ", firstSearchTime=" + firstSearchTime +
                ", endSearchTime=" + endSearchTime +
                ", firstSearchCount=" + firstSearchCount +
                ", endSearchCount=" + endSearchCount +
                ", hasNext=" + hasNext +
                '}';
    }
}
