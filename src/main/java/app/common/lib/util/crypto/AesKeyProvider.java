/*
 * Hashes the seed's UTF-8 bytes with MD5, writes the 16 digest bytes as 32 lower-case hex
 * characters and keeps the first half. The no-argument getKey applies this to the constant seed in
 * AppConstants.
 */
package app.common.lib.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.config.AppConstants;

/**
 * Turns a seed string into the AES key that AesUtil takes: the first 16 hex characters of the
 * seed's MD5, so the key is always 16 characters (AES-128). The app, its data files and the
 * backend derive keys this same way, so the same seed always gives the same key. A null seed
 * counts as "". Plain Java only, so the backend can call it too.
 */
public class AesKeyProvider {

    public static final int KEY_LENGTH = 16;

    public static String getKey(String seed) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((seed == null ? "" : seed).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, so a negative byte prints as two hex
                // digits, for example -1 as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            // Only the first 8 digest bytes reach the key, as 16 hex characters whose UTF-8 bytes
            // AesUtil uses directly as a 16-byte key.
            return sb.substring(0, KEY_LENGTH);
        } catch (NoSuchAlgorithmException e) {
            // Every JVM and Android build provides MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key of the shared data seed AppConstants.keySeed.
     */
    public static String getKey() {
        return getKey(AppConstants.keySeed);
    }

}
