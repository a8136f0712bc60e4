/*
 * Holds two mutable static settings: an empty text and a limit of 20.
 */
package com.brivovel.tiwang.xieyin.stamina;

public class TiLiConfig {
    public static String placeholderText = "";
    public static int maxItems = 20;
}
