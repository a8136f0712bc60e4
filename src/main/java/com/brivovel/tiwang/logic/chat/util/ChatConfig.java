/*
 * Holds shared chat settings as mutable static fields: name and text length limits, refresh
 * interval, voice-recording limits in seconds, retry count and page size.
 */
package com.brivovel.tiwang.logic.chat.util;

import com.brivovel.tiwang.chat.prefs.TimeFormat;

public class ChatConfig {

    public static final String KEY_SHOW_CHAT_TIP="key_isshow_chattip"; //是否显示聊天提示

    public static int maxNameLength = 14;

    public static int refreshIntervalMs = TimeFormat.REFRESH_INTERVAL_MS;
    public static int maxTextLength = 300;

    //语音最长秒数；未实名（受限）用户更短
    public static int RECORD_SECOND = 60;
    public static int NOT_REALNAME_RECORD_SECOND = 15;

    public static int maxRetryCount = 15;

    public static int pageSize = 15;

}
