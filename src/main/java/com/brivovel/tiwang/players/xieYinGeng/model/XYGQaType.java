/*
 * Maps each question category to its table name and numeric id; getQAType looks up the other way,
 * from id to type.
 */
package com.brivovel.tiwang.players.xieYinGeng.model;

/**
 * 谐音梗题库的类别：每个类别一张表，categoryId 标记题目所属类别。
 */
public enum XYGQaType {
    xieyin("xieyin", 1),
    regeng("regeng", 2),
    diming("diming", 3),
    geming("geming", 4),
    meishi("meishi", 5),
    xinnianzhufu("xinnianzhufu", 6),
    manianchengyu("manianchengyu", 7),
    chengyu("chengyu", 8),
    chengyudaquan("chengyudaquan", 9);

    private final String tableName;
    private final int categoryId;

    XYGQaType(String tableName, int categoryId) {
        this.tableName = tableName;
        this.categoryId = categoryId;
    }

    public String getTableName() {
        return tableName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * An unknown id gives null.
     */
    public static XYGQaType getQAType(int categoryId) {
        // Linear search over the nine constants. The ids 1 to 9 are distinct, so the first match
        // is the only one: 3 gives diming, while 0 or 10 gives null, which callers must check.
        for (XYGQaType type : values()) {
            if (type.categoryId == categoryId) {
                return type;
            }
        }
        return null;
    }
}
