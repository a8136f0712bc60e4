/*
 * Two display kinds, each carrying a lowercase string value returned by getValue.
 */
package com.brivovel.tiwang.modelocal.enums;

public enum ShowType {
    APPEXIST("appexist"),
    SETTING("setting");

    private String value;

    ShowType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
