/*
 * Two visibility values, each with its string key. getViewType maps a key back to its value and
 * returns null for a key it does not know.
 */
package com.brivovel.tiwang.circle.model;

/**
 * Who may see a post: everyone (公开) or only its author (私密). The key is what the server stores.
 */
public enum ViewType {
    GONG_KAI("1"),
    SI_MI("0");

    private final String typeKey;

    ViewType(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getTypeKey() {
        return typeKey;
    }

    /**
     * The visibility with this key, or null.
     */
    public static ViewType getViewType(String typeKey) {
        // The scan is case-sensitive, and a null argument matches nothing, so a null key gives
        // null.
        for (ViewType type : values()) {
            if (type.typeKey.equals(typeKey)) {
                return type;
            }
        }
        return null;
    }
}
