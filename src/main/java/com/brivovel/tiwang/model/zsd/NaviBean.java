/*
 * A named group of articles; toString prints each article through ArticleBean's toString.
 */
package com.brivovel.tiwang.model.zsd;

import java.util.List;

/**
 * 知识点目录的一组：组名和组内文章。
 */
public class NaviBean {

    private String name;
    private List<ArticleBean> articles;

    public String getName() {
        return name;
    }

    public List<ArticleBean> getArticles() {
        return articles;
    }

    @Override
    public String toString() {
        return "NaviBean{name='" + name + "', articles=" + articles + '}';
    }
}
