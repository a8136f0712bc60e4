/*
 * Base64 encoding and decoding between byte and char arrays, with '=' padding. encode turns each
 * group of up to three bytes into four characters and pads for missing bytes. decode sizes its
 * output from the input length and trailing padding, then turns six-bit values into bytes,
 * skipping characters outside the alphabet.
 */
package com.brivovel.tiwang.util2;

public class Base642 {
    // index 64 is the '=' padding character
    private static char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * Maps each character code to its six-bit value, or to -1 for anything outside A–Z, a–z, 0–9,
     * + and /, including '='.
     */
    private static byte[] DECODE_TABLE = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '0'; i <= '9'; i++) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    public static char[] encode(byte[] src) {
        // Each three input bytes, or fewer at the end, take four chars: 4 bytes give (4+2)/3*4 =
        // 8.
        char[] dest = new char[(src.length + 2) / 3 * 4];
        int byteIndex = 0;
        int charIndex = 0;
        while (byteIndex < src.length) {
            int value = (src[byteIndex] & 0xff) << 8;
            // whether the second and third bytes of this group exist
            boolean hasSecond = false;
            boolean hasThird = false;
            if (byteIndex + 1 < src.length) {
                value |= src[byteIndex + 1] & 0xff;
                hasSecond = true;
            }
            value <<= 8;
            if (byteIndex + 2 < src.length) {
                value |= src[byteIndex + 2] & 0xff;
                hasThird = true;
            }
            // Example: the single byte 0x4D gives value 0x4D0000, both pads are '=', and the top
            // twelve bits give 'T' and 'Q', so the output is TQ==.
            dest[charIndex + 3] = ALPHABET[hasThird ? value & 0x3f : 64];
            value >>= 6;
            dest[charIndex + 2] = ALPHABET[hasSecond ? value & 0x3f : 64];
            value >>= 6;
            dest[charIndex + 1] = ALPHABET[value & 0x3f];
            dest[charIndex] = ALPHABET[value >> 6 & 0x3f];
            byteIndex += 3;
            charIndex += 4;
        }
        return dest;
    }

    public static byte[] decode(char[] src) {
        // Example: 8 chars ending in '==' give 6 − 2 = 4 bytes. The loop must produce exactly that
        // many or an Error is thrown, so input with characters outside the alphabet, such as line
        // breaks, can fail this check.
        int rlen = (src.length + 3) / 4 * 3;
        if (src.length > 0 && src[src.length - 1] == '=')
            --rlen;
        if (src.length > 1 && src[src.length - 2] == '=')
            --rlen;
        byte[] dest = new byte[rlen];
        int byteIndex = 0;
        int bits = 0;
        int bitCount = 0;
        for (int charIndex = 0; charIndex < src.length; charIndex++) {
            byte value = DECODE_TABLE[src[charIndex] & 0xff];
            // characters outside the alphabet are skipped
            if (value >= 0) {
                bitCount += 6;
                bits = bits << 6 | value;
                if (bitCount >= 8) {
                    bitCount -= 8;
                    dest[byteIndex] = (byte) (bits >> bitCount & 0xff);
                    byteIndex++;
                }
            }
        }
        if (byteIndex != dest.length) {
            throw new Error("miscalculated data length!");
        }
        return dest;
    }
}
