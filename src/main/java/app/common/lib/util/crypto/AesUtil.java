/*
 * Builds a new cipher on each call through the private helper, from the key string's UTF-8 bytes.
 * encrypt goes text, then UTF-8 bytes, then AES, then Base64; decrypt runs the same steps in
 * reverse through the shared Base64 pair. Every exception is caught inside each method, so callers
 * only ever see a string or null.
 */
package app.common.lib.util.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of text with a text key, as the app, its data files and the backend use it:
 * AES/ECB/PKCS5Padding (what Cipher.getInstance("AES") gives), the key's UTF-8 bytes as the key
 * (16, 24 or 32 bytes; AesKeyProvider gives 16), the text as UTF-8, the ciphertext as Base64.
 * ECB keeps the result the same for the same text and key, which the stored-value lookups rely on.
 * Decrypting returns null for null, empty or undecryptable input; encrypting returns null for
 * null input or an unusable key. Plain Java only, so the backend can call it too.
 */
public class AesUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            // A key whose UTF-8 length is not 16, 24 or 32 bytes makes cipher.init throw, which
            // ends here as null.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return encodeBase64(out);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String text, String key) {
        // Text made only of whitespace is treated like missing text.
        if (text == null || text.trim().isEmpty() || key == null) {
            return null;
        }
        try {
            byte[] data = decodeBase64(text);
            // Base64 that does not decode arrives here as an empty array and becomes null before
            // the cipher sees it.
            if (data.length == 0) {
                return null;
            }
            // A wrong key or corrupted data that breaks the padding throws in doFinal and returns
            // null through the catch.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Base64 on one line, no line breaks.
     */
    public static String encodeBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Skips line breaks and other characters outside the Base64 alphabet. Input that still does
     * not decode gives an empty array.
     */
    public static byte[] decodeBase64(String text) {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // A new Cipher is made for each call, because Cipher instances hold state and are not safe
        // to share across threads.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
