package com.brivovel.tiwang.logic.chat.util;

import com.brivovel.tiwang.chat.prefs.TimeFormat;

/**
 * These limits are mutable statics, so any change applies to the whole process.
 */
public class ChatConfig {

    public static final String KEY_SHOW_CHAT_TIP="key_isshow_chattip"; //是否显示聊天提示

    public static int maxNameLength = 14;

    public static int maxAudioSeconds = TimeFormat.MAX_AUDIO_DURATION;
    public static int maxTextLength = 300;

    public static int maxRetryCount = 15;

    public static int pageSize = 15;

}
