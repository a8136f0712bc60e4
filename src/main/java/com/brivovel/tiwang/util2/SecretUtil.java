/*
 * Decrypts text with AES using a key that is itself stored encrypted. getSecretKey derives a
 * password from a fixed character string, uses it to AES-decrypt the hex constant, and caches the
 * result in cachedKey. decryptText passes that key through AesKeyProvider, AES-decrypts the input,
 * and Base64-decodes the plaintext. Empty input, or an empty decryption result, gives "".
 */
package com.brivovel.tiwang.util2;

import android.text.TextUtils;

import app.zip.Base64Util;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

public class SecretUtil {

    public static final String SECRET_KEY_HEX = "7959B06C09A15A321EBEAD636F8ECE5DBF475AE000D2B092B798656D43F70368150FF064FA9E7044";


    public static final String decryptText(String txt) {
        if (TextUtils.isEmpty(txt)) {
            return "";
        }
        String textSecret = AesUtil.decrypt(txt, AesKeyProvider.getKey(getSecretKey()));
        if (TextUtils.isEmpty(textSecret)) {
            return "";
        }
        return Base64Util.decode(textSecret);
    }

    public static String getSecretKey() {
        if (!TextUtils.isEmpty(cachedKey)) {
            return cachedKey;
        }
        String encrypt = "ertylxnavzmdasdkfqlmdfzanvm";
        int sysi = 0;
        char[] bytes = encrypt.toCharArray();
        StringBuilder temb = new StringBuilder();
        // 倒序遍历，奇数位前插入递增数字（最多7个）
        for (int i = bytes.length - 1; i >= 0; i--) {
            if (i % 2 == 0) {
                temb.append(bytes[i]);
            } else {
                if (sysi <= 6) {
                    temb.append("" + (sysi));
                    sysi++;
                }
                temb.append(bytes[i]);
            }
        }
        // The 27 source characters plus 7 digits make 34 characters, so taking characters 5 to 20
        // always yields a 16-character password.
        String key = temb.toString().substring(5, 21);
        try {
            // If decryption throws, cachedKey stays empty and the next call repeats the whole
            // derivation.
            cachedKey = AesUtil.decryptHex(SECRET_KEY_HEX, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cachedKey;
    }

    public static String cachedKey = "";

    public static void preloadKey(String[] secretKeyHex) {
        // Fills cachedKey ahead of time so the first decryptText call skips the derivation.
        getSecretKey();
    }
}
