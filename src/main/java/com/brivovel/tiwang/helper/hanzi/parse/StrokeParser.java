/*
 * Parses a comma-separated list of decimal numbers into a byte array of the same length.
 */
package com.brivovel.tiwang.helper.hanzi.parse;

/**
 * Turns a character's stroke-order text (bishun) into the bytes CZCartoonInfo reads. The text is
 * those byte values in decimal, separated by commas: each point is an x and a y byte, each stroke
 * ends with -1 and the character with one more -1, e.g. "10,20,30,20,-1,-1". Values 128 to 255
 * stand for the same bytes as -128 to -1.
 */
public class StrokeParser {

    public static byte[] parse(String biShun) {
        // Whitespace around commas and at the ends is allowed. An empty or non-numeric entry makes
        // parseInt throw NumberFormatException.
        String[] values = biShun.trim().split("\\s*,\\s*");
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) Integer.parseInt(values[i]);
        }
        return bytes;
    }
}
