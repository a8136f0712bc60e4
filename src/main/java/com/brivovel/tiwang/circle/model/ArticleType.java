/*
 * Lists the subject tags an article can carry. Each entry has a key and the name shown on screen.
 * getNameList supplies the names for a picker.
 */
package com.brivovel.tiwang.circle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Subjects of study-circle articles. ALL comes first and stands for no filter. An article keeps
 * the description of its subject (or a custom name under QI_TA).
 */
public enum ArticleType {
    /**
     * ALL must stay first, because its position 0 in values() is the picker position meaning no
     * filter.
     */
    ALL("all", "全部"),
    YU_WEN("yuwen", "语文"),
    SHU_XUE("shuxue", "数学"),
    YING_YU("yingyu", "英语"),
    LI_ZONG("lizong", "理综"),
    WEN_ZONG("wenzong", "文综"),
    D_WENXUE("d_wenxue", "文学"),
    D_JISUANJI("d_jisuanji", "计算机"),
    D_YIXUE("d_yixue", "医学"),
    D_FAXUE("d_faxue", "法学"),
    D_NONGYE("d_nongye", "农业"),
    D_GUANLI("d_guanli", "管理"),
    D_GONGXUE("d_gongxue", "工学"),
    D_LIXUE("d_lixue", "理学"),
    D_JIAOYU("d_jiaoyu", "教育"),
    D_JINGJI("d_jingji", "经济"),
    QI_TA("qita", "其他");

    private final String typeKey;
    private final String typeDescript;

    ArticleType(String typeKey, String typeDescript) {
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
     * Descriptions in the order of values().
     */
    public static List<String> getNameList() {
        // Position i in the list is ordinal i, so a picked position p maps back as values()[p].
        List<String> names = new ArrayList<>();
        for (ArticleType type : values()) {
            names.add(type.typeDescript);
        }
        return names;
    }
}
