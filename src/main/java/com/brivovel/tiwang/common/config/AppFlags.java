package com.brivovel.tiwang.common.config;

import com.brivovel.tiwang.service.config.AppInitializer;

/**
 * Build switches. enabled marks a build whose analytics SDK is set up before the first event;
 * featureFlag marks an in-house build. Both are off in this build, so every check they guard
 * runs. umengAppKey is the analytics key of AppInitializer.
 */
public class AppFlags {
    public static boolean enabled = false;
    public static boolean featureFlag = false;
    public static String umengAppKey = AppInitializer.umengAppKey;
}
