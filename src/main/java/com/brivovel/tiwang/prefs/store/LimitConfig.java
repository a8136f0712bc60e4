/*
 * Holds public static limit values that any code may read or overwrite at runtime.
 */
package com.brivovel.tiwang.prefs.store;

/**
 * 限制相关的参数
 */
public class LimitConfig {
    public static int smallLimit = 500;
    public static int largeLimit = 1000;
    public static int smallLimitAlt = 500;
    public static int largeLimitAlt = 1000;
    public static int dayCount = 7;
    public static float scaleFactor = 2f;
}
