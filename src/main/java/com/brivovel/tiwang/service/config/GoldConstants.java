/*
 * Compile-time constants for the coin feature: a display name, integer bonus amounts, task and
 * withdrawal limits, and a cooldown in seconds.
 */
package com.brivovel.tiwang.service.config;

public class GoldConstants {
    public static final String coinName = "金币";
    public static final int signBonus = 200;
    public static final int taskBonus = 100;
    public static final int inviteBonus = 200;
    public static final int maxDailyTasks = 5;
    public static final int withdrawMin = 500;
    public static final int withdrawMax = 1000;
    public static final int cooldownSeconds = 30;
}
