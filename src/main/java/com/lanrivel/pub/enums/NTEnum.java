/*
 * Maps network states to lowercase string codes and back. fromCode scans values() in order and
 * returns null when no code matches, which includes a null argument.
 */
package com.lanrivel.pub.enums;

public enum NTEnum {

    DISCONNECT("disconnect"),
    WIFI("wifi"),
    NET2G("net2g"),
    NET3G("net3g"),
    NET4G("net4g"),
    UNKNOWN("unknown"),
    // 无操作权限
    NOPERMISSION("nopermission"),
    // 异常
    ERROR("error");

    private String code;

    NTEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static NTEnum fromCode(String code) {
        for (NTEnum nte : NTEnum.values()) {
            if (nte.getCode().equals(code)) {
                return nte;
            }
        }
        return null;
    }
}
