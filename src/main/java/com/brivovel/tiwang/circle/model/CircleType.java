/*
 * The lookups scan values() in declaration order and return the first entry whose key matches. A
 * missing key gives null from getCircleType and an empty string from getTypeDescript.
 */
package com.brivovel.tiwang.circle.model;

/**
 * Columns of the study circle. The key is what the server stores and filters by; the description
 * is the column's name on screen.
 */
public enum CircleType {
    XIAO_XUE("xiaoxue", "小学"),
    CHU_ZHONG("chuzhong", "初中"),
    GAO_ZHONG("gaozhong", "高中"),
    DA_XUE("daxue", "大学"),
    XUAN_SHANG("xuanshang", "悬赏"),
    SHI_CI("shici", "诗词"),
    SUI_BI("suibi", "美句"),
    XIAO_SHUO("xiaoshuo", "小说"),
    XIN_WEN("xinwen", "新闻"),
    ZUO_WEN("zuowen", "作文"),
    GONG_GAO("gonggao", "公告");

    private final String typeKey;
    private final String typeDescript;

    CircleType(String typeKey, String typeDescript) {
        this.typeKey = typeKey;
        this.typeDescript = typeDescript;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getTypeDescript() {
        return typeDescript;
    }

    /**
     * The column with this key, or null.
     */
    public static CircleType getCircleType(String typeKey) {
        for (CircleType type : values()) {
            // Keys are case-sensitive, and a null argument never matches, so a null key returns
            // null.
            if (type.typeKey.equals(typeKey)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The name of the column with this key, or "" for an unknown key.
     */
    public static String getTypeDescript(String typeKey) {
        CircleType type = getCircleType(typeKey);
        // The "" fallback lets callers show the result without a null check.
        return type == null ? "" : type.typeDescript;
    }
}
