/*
 * Serializable value object for one question. The text fields have getters only, while id and
 * categoryId can be set after creation.
 */
package com.brivovel.tiwang.players.xieYinGeng.model;

import java.io.Serializable;

/**
 * 一道谐音梗题：name 是题面，answer 是答案，description 是解释，imageUrl 是配图。
 */
public class XYGModel implements Serializable {
    private int id;
    private String name;
    private String answer;
    private String description;
    private String imageUrl;
    /**
     * Matches XYGQaType.getCategoryId, and XYGQaType.getQAType turns it back into the type with
     * its table name.
     */
    private int categoryId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAnswer() {
        return answer;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String toString() {
        return "XYGModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", answer='" + answer + '\'' +
                ", description='" + description + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", categoryId=" + categoryId +
                '}';
    }
}
