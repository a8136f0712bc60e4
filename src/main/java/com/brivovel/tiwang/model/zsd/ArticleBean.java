/*
 * Title and link of one article; toString wraps both values in single quotes.
 */
package com.brivovel.tiwang.model.zsd;

/**
 * 知识点文章：标题和 asset 中的加密 HTML 路径。
 */
public class ArticleBean {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "ArticleBean{title='" + title + "', link='" + link + "'}";
    }
}
