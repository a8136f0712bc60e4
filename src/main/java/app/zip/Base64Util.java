/*
 * Decodes Base64 with Android's Base64 in DEFAULT mode and reads the bytes as UTF-8.
 */
package app.zip;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text to UTF-8 text.
 */
public class Base64Util {

    /** Text that is not valid Base64 gives "". */
    public static String decode(String base64Text) {
        // null also gives "", so callers always get a non-null string.
        if (base64Text == null) {
            return "";
        }
        try {
            return new String(Base64.decode(base64Text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }
}
