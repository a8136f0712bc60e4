/*
 * Pairs an int categoryId with a String point through getters and setters. point is null until
 * setPoint is called, and toString then shows point='null'.
 */
package com.brivovel.tiwang.zhengba.model;

public class UnitInfo {
    private int categoryId;
    private String point;

    public int getCategoryId() {
        return categoryId;
    }

    public String getPoint() {
        return point;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    @Override
    public String toString() {
        return "UnitInfo{" +
                "categoryId=" + categoryId +
                ", point='" + point + '\'' +
                '}';
    }
}
