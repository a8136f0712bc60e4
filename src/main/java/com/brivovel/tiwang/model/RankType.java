/*
 * Lists the twelve global rankings, four periods each for experience, gold and goodwill, each with
 * its wire string.
 */
package com.brivovel.tiwang.model;

/**
 * Global rankings; the type is the last path segment of tw/rank/global/{rankType}.
 */
public enum RankType {
    DAY_EXP("day_exp"),
    WEEK_EXP("week_exp"),
    MONTH_EXP("month_exp"),
    ALL_EXP("all_exp"),
    DAY_GOLD("day_gold"),
    WEEK_GOLD("week_gold"),
    MONTH_GOLD("month_gold"),
    ALL_GOLD("all_gold"),
    DAY_GOODWILL("day_goodwill"),
    WEEK_GOODWILL("week_goodwill"),
    MONTH_GOODWILL("month_goodwill"),
    ALL_GOODWILL("all_goodwill");

    private final String type;

    RankType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The ranking with this type, or null.
     */
    public static RankType getRankType(String type) {
        // A linear, case-sensitive match: "week_gold" gives WEEK_GOLD, while "WEEK_GOLD" or null
        // gives null.
        for (RankType rankType : values()) {
            if (rankType.type.equals(type)) {
                return rankType;
            }
        }
        return null;
    }
}
