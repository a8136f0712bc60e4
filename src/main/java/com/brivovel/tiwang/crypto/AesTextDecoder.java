/*
 * Decrypts a whole input stream with AES and returns the plaintext as a String decoded with the
 * platform default charset. The key is the raw bytes of the string that AesKeyProvider returns for
 * AppInitializer.userId. Cipher.getInstance("AES") uses the provider's default mode and padding,
 * so the data must have been encrypted the same way.
 */
package com.brivovel.tiwang.crypto;

import app.common.lib.util.crypto.AesKeyProvider;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.service.config.AppInitializer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class AesTextDecoder {

    public static String decryptToString(InputStream input){
        // Starts empty and is replaced only after the whole stream decrypts, so any failure (key
        // of the wrong length, bad padding, read error) returns "" rather than null.
        String result = "";
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
            SecretKeySpec key = new SecretKeySpec(AesKeyProvider.getKey(AppInitializer.userId).getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Each read returns decrypted bytes, and the final block is released only when the
            // underlying stream ends, so the loop must run to -1.
            CipherInputStream cInput = new CipherInputStream(input, cipher);
            byte[] buffer = new byte[1024];
            int c;
            while ((c = cInput.read(buffer)) != -1) {
                outputStream.write(buffer, 0, c);
            }
            outputStream.flush();
            outputStream.close();
            cInput.close();
            byte[] bytes = outputStream.toByteArray();
            result = new String(bytes);
        }catch (Exception e){
            e.printStackTrace();
        }

        LogUtils.debug("desTextData result====" + result.length());
        return result;
    }
}
