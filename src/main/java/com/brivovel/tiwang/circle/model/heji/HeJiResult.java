package com.brivovel.tiwang.circle.model.heji;

import java.io.Serializable;
import java.util.List;

/**
 * 合集：名字、介绍和收入的文章。
 */
public class HeJiResult implements Serializable {

    private int id;
    private String name;
    private String introduce;
    /**
     * Holds article oids rather than ArticleInfo objects, so the articles have to be loaded
     * separately.
     */
    private List<String> articleOidList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<String> getArticleOidList() {
        return articleOidList;
    }

    @Override
    public String toString() {
        return "HeJiResult{" +
                "id=" + id +
                ", name=" + name +
                ", introduce=" + introduce +
                ", articleOidList=" + articleOidList +
                '}';
    }
}
