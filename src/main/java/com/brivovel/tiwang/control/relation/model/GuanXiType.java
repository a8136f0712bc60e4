/*
 * Lists the five relation kinds, each pairing the wire and storage name with a display label, and
 * maps a stored name back to its constant.
 */
package com.brivovel.tiwang.control.relation.model;

/**
 * 关系类型；typeName 是与服务器、本地库往来的值。
 */
public enum GuanXiType {
    SHI_FU("shifu", "师父"),
    TU_DI("tudi", "徒弟"),
    GUI_MI("guimi", "闺蜜"),
    XIONG_DI("xiongdi", "兄弟"),
    ZHI_YOU("zhiyou", "挚友");

    private final String typeName;
    private final String description;

    GuanXiType(String typeName, String description) {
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
     * Matches exactly and case-sensitively on typeName. An unknown name or a null name returns
     * null, so callers must handle a missing type.
     */
    public static GuanXiType getViewType(String typeName) {
        for (GuanXiType type : values()) {
            if (type.typeName.equals(typeName)) {
                return type;
            }
        }
        return null;
    }
}
