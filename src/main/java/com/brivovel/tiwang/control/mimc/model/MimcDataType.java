/*
 * String constants that tag a message's business type, plus helpers that test a type string
 * against four of them. Each helper returns false for null or empty input and otherwise requires
 * an exact, case-sensitive match.
 */
package com.brivovel.tiwang.control.mimc.model;

import android.text.TextUtils;

public class MimcDataType {

    public static final String TEXT = "text";
    public static final String IMAGE = "image";

    public static final String SC_RECORD = "type_sc_record";

    public static final String BACK_DELETE = "backdelete";
    public static final String TYPE_CHECK_ONLINE = "type_check_online";
    public static final String TYPE_RELATION_SHIP = "type_relation_ship";
    public static final String TYPE_CIRCLE_MSG = "type_circle_msg";
    public static final String CMU_UNREAD_CHAT = "cmuUnReadChat";

    public static final String TYPE_CHAT_VIEW_LISTEN = "Tchat_view_listen";


    /**
     * The TextUtils.isEmpty guard makes null return false instead of throwing; for example,
     * isText("Text") is false because equals is case-sensitive.
     */
    public static boolean isText(String bizType) {
        return (!TextUtils.isEmpty(bizType) && bizType.equals(TEXT));
    }

    public static boolean isImage(String bizType) {
        return (!TextUtils.isEmpty(bizType) && bizType.equals(IMAGE));
    }

    public static boolean isRecord(String bizType) {
        return (!TextUtils.isEmpty(bizType) && bizType.equals(SC_RECORD));
    }

    public static boolean isBackDelete(String bizType) {
        return (!TextUtils.isEmpty(bizType) && bizType.equals(BACK_DELETE));
    }
}
