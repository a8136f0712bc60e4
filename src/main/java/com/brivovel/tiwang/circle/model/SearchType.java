/*
 * Lists the kinds of article list that can be requested. Each entry has a key sent to the server
 * and a tab label; the class has no lookup from a key back to an entry.
 */
package com.brivovel.tiwang.circle.model;

/**
 * Which articles a list asks the server for; the key is sent as searchType, the name labels the
 * tab.
 */
public enum SearchType {
    /**
     * NEW, FOLLOW and MY are general lists, USER is one user's articles, HJ_ values concern a
     * collection, and the XSANS values split reward posts by state.
     */
    NEW("new", "最新"),
    FOLLOW("follow", "关注"),
    MY("my", "我的"),
    USER("user", "用户"),
    HJ_ARTICLES("hj_articles", "合集文章"),
    HJ_SEL_ARTICLE("hj_sel_article", "选择文章"),
    XSANSING("xsansing", "悬赏中"),
    XSANSOVER("xsansover", "已结束");

    private final String typeKey;
    private final String typeName;

    SearchType(String typeKey, String typeName) {
        this.typeKey = typeKey;
        this.typeName = typeName;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getTypeName() {
        return typeName;
    }
}
