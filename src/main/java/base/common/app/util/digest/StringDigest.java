/*
 * Turns text into its MD5 hex string with the JDK's MessageDigest. Null text throws a
 * NullPointerException from getBytes.
 */
package base.common.app.util.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串摘要：UTF-8 字节的 MD5，32 位小写十六进制。
 */
public class StringDigest {

    public static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
                // "ff" and 10 as "0a", always two digits each.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
