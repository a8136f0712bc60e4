/*
 * The practice tab's four question types, each with a lower-case server name and a display title,
 * plus lookups and an icon for each type.
 */
package com.brivovel.tiwang.crazyqa.model;

import com.brivovel.tiwang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Question types of the practice tab. The type name is the server's questionType in lower case;
 * upper-cased it is the constant's name.
 */
public enum QuestionType {
    DAN_XUAN("dan_xuan", "单选题"),
    PAN_DUAN("pan_duan", "判断题"),
    TIAN_KONG("tian_kong", "填空题"),
    TING_LI("ting_li", "听力题");

    private final String typeName;
    private final String description;

    QuestionType(String typeName, String description) {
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
     * Returns a new mutable list on each call, so callers can add, remove or reorder without
     * touching values().
     */
    public static List<QuestionType> getTypeList() {
        return new ArrayList<>(Arrays.asList(values()));
    }

    /**
     * The type whose name matches without regard to case, or null.
     */
    public static QuestionType getQuestionType(String typeName) {
        // Example: "Pan_Duan" matches PAN_DUAN; null matches nothing, since isType rejects it.
        for (QuestionType type : values()) {
            if (isType(typeName, type)) {
                return type;
            }
        }
        return null;
    }

    public static boolean isType(String typeName, QuestionType type) {
        // The null check comes first, so a missing type name just gives false.
        return typeName != null && typeName.equalsIgnoreCase(type.getTypeName());
    }

    public static int getIconRes(QuestionType type) {
        // DAN_XUAN falls into the default branch. A null type throws NullPointerException from the
        // switch.
        switch (type) {
            case PAN_DUAN:
                return R.drawable.ic_qatype_panduan;
            case TIAN_KONG:
                return R.drawable.ic_qatype_tiankong;
            case TING_LI:
                return R.drawable.ic_qatype_tingli;
            default:
                return R.drawable.ic_qatype_danxuan;
        }
    }
}
