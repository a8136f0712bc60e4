/*
 * Shared constants for the study-room feature: three mode codes with display names, default
 * durations and step timing, a preference key and a page size.
 */
package com.brivovel.tiwang.zixi;

/**
 * 这个自习室常量
 */

public class ZiXiConstants {

    /**
     * 模式
     */
    public static final int MODE_FOCUS = 0;
    public static final String MODE_FOCUS_NAME = "专注模式";

    public static final int MODE_FREE = 1;
    public static final String MODE_FREE_NAME = "自由模式";

    public static final int MODE_FORCE = 2;
    public static final String MODE_FORCE_NAME = "强制模式";

    public static final int DEFAULT_MINUTES_MIN = 30;  //默认最小时长

    public static final String CLICK_HEAD_JUMP_KEY = "spkey_clickhead_jumptocenter";  //点击头像是否默认调转到个人中心

    /**
     * These two values are not final, so other code can change them at runtime.
     */
    public static int DEFAULT_INTERVAL_MS = 1000;  //默认每次进度增加的间隔时间，毫秒
    public static int DEFAULT_MINUTES = 15;  //默认每次增加进度（分钟数）

    public static final int PAGE_SIZE = 10;
}
