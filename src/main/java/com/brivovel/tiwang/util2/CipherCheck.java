/*
 * Tells stored ciphertext apart from plain text by its shape alone, with no key. It also judges
 * whether user input has visible content. isEncrypted relies on AesUtil.decodeBase64 for the byte
 * count.
 */
package com.brivovel.tiwang.util2;

import android.text.TextUtils;

import app.common.lib.util.crypto.AesUtil;

/**
 * Checks on text: whether a stored value is AES ciphertext (AesUtil's Base64 form) or plain text,
 * and whether typed input holds anything readable.
 */
public class CipherCheck {

    private static final String BASE64_PATTERN = "^[A-Za-z0-9+/]+={0,2}$";

    /**
     * True for AesUtil output: Base64 text whose bytes fill whole 16-byte AES blocks. Plain text
     * (Chinese, words with spaces, short numbers) is not.
     */
    public static boolean isEncrypted(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String text = value.trim();
        // 24 characters is the padded Base64 length of one 16-byte block, the shortest AES output.
        // A length not divisible by four cannot be padded Base64.
        if (text.length() < 24 || text.length() % 4 != 0 || !text.matches(BASE64_PATTERN)) {
            return false;
        }
        byte[] data = AesUtil.decodeBase64(text);
        // Example: 24 letters with no padding decode to 18 bytes, which is not a block multiple,
        // so such a word counts as plain text.
        return data.length > 0 && data.length % 16 == 0;
    }

    /**
     * True when the text holds something besides blanks.
     */
    public static boolean isValid(String text) {
        // trim drops only characters up to U+0020, so a string of ideographic spaces (U+3000)
        // passes here but fails isRecognizable.
        return text != null && !text.trim().isEmpty();
    }

    /**
     * True when the text holds a character other than white space and the blank U+2800 (braille
     * pattern blank) that looks empty on screen.
     */
    public static boolean isRecognizable(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // isSpaceChar adds the no-break spaces U+00A0, U+2007 and U+202F, which isWhitespace
            // leaves out.
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c) && c != '\u2800') {
                return true;
            }
        }
        return false;
    }
}
