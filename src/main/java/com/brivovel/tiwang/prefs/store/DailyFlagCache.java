package com.brivovel.tiwang.prefs.store;

import app.prefs.PrefsUtil;

import com.brivovel.tiwang.MyApplication;

/**
 * 每日标记缓存工具类
 * 逻辑：
 * 用前缀 + 两个参数拼成 key，记录某种操作完成的布尔标记
 */
public class DailyFlagCache {
    // 查询项
    public static final String ZB_KEY_PREFIX = "zbjc_";
    public static final String QA_KEY_PREFIX = "crazyqa_";
    public static final String QA_DAY_FLAG_KEY = "crazyqa_jiucuo_day";
    public static final int DEFAULT_COUNT = 5;

    private static final String PREFS_NAME = "shared_file_zbjiucuo";

    /**
     * 是否已记录 zbjc_ 标记
     *
     * @param userId 用户id
     * @param day    某天
     * @return 已记录返回 true，默认 false
     */
    public static boolean getZbFlag(String userId, String day) {
        // Key is prefix + userId + "_" + day, e.g. userId "u1", day "d1" gives "zbjc_u1_d1", so
        // each user and day has its own entry.
        String key = buildZbKey(userId, day);
        // Returns false when the key was never written.
        return get(key, Boolean.class, false);
    }

    /**
     * 是否已记录 crazyqa_ 标记
     *
     * @param userId 用户id
     * @param day    某天
     * @return 已记录返回 true，默认 false
     */
    public static boolean getQaFlag(String userId, String day) {
        String key = buildQaKey(userId, day);
        return get(key, Boolean.class, false);
    }

    /**
     * 记录 zbjc_ 标记
     *
     * @param userId 用户id
     * @param day    某天
     */
    public static void setZbFlag(String userId, String day) {
        String key = buildZbKey(userId, day);
        // Flags are only ever set to true; nothing in this class clears them, so entries pile up
        // day by day.
        put(key, true);
    }

    /**
     * 记录 crazyqa_ 标记
     *
     * @param userId 用户id
     * @param day    某天
     */
    public static void setQaFlag(String userId, String day) {
        String key = buildQaKey(userId, day);
        put(key, true);
    }

    /**
     * 构建 crazyqa_ 的 key
     *
     * @param userId 用户id
     * @param day    某天
     * @return key
     */
    private static String buildQaKey(String userId, String day) {
        return QA_KEY_PREFIX + userId + "_" + day;
    }

    /**
     * 构建 zbjc_ 的 key
     *
     * @param userId 用户id
     * @param day    某天
     * @return key
     */
    private static String buildZbKey(String userId, String day) {
        return ZB_KEY_PREFIX + userId + "_" + day;
    }

    /**
     * 保存
     *
     * @param key   key
     * @param value value
     * @param <T>   类型
     */
    public static <T> void put(String key, T value) {
        // Flags live in their own prefs file, apart from ZhengBaCache's, so equal key names in the
        // two never collide.
        PrefsUtil.putValue(MyApplication.getAppContext(), PREFS_NAME, key, value);
    }

    /**
     * 获取值
     *
     * @param key         key
     * @param type        类型
     * @param defaultInfo 缺省值
     * @param <T>         类型
     * @return 值
     */
    public static <T> T get(String key, Class type, T defaultInfo) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREFS_NAME, key, type, defaultInfo);
    }


}
