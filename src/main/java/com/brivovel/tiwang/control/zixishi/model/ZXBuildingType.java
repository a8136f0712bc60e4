/*
 * The four study buildings, each a typeName for the server and a one-character description shown
 * to the user.
 */
package com.brivovel.tiwang.control.zixishi.model;

/**
 * 自习楼；typeName 是与服务器往来的值，也是 valueOf 用的常量名，description 是楼名（一个字，分享文本按一个字截取）。
 */
public enum ZXBuildingType {
    north("north", "北"),
    west("west", "西"),
    south("south", "南"),
    east("east", "东");

    private final String typeName;
    private final String description;

    ZXBuildingType(String typeName, String description) {
        this.typeName = typeName;
        this.description = description;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Linear search on the description. An unknown or null description returns null. Example: "北"
     * gives north.
     */
    public static ZXBuildingType getBuildTypeByDesc(String description) {
        for (ZXBuildingType type : values()) {
            if (type.description.equals(description)) {
                return type;
            }
        }
        return null;
    }
}
