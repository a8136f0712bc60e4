/*
 * Reads and writes values in a dedicated shared-preferences file through PrefsUtil, with typed
 * getters that fix the stored class and generic put methods. It also stores strings AES-encrypted:
 * saveAesValue encrypts before writing and getDesString decrypts after reading. Both build their
 * key at call time with AesKeyProvider from AppInitializer.avatarUrl. Two helpers take any file
 * name instead of the fixed one.
 */
package com.brivovel.tiwang.user;

import android.content.Context;
import android.text.TextUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;

import app.prefs.PrefsUtil;
import app.ntp.time.LogUtils;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

public class ExceptionSpFileUtil {
    public static final String KEY_POST_GOLD_SIGN_EXCEP_TIME = "postgoldsignexcep_time";
    private static final String EXCEPTION_SP_FILE = "exceptionspfileutil";

    public static void setPostGoldSignExcepTime(long time) {
        ExceptionSpFileUtil.putValue(ExceptionSpFileUtil.KEY_POST_GOLD_SIGN_EXCEP_TIME, time);
    }

    /**
     * T is not tied to the class passed to PrefsUtil, so the caller decides the default's type.
     */
    public static <T> T getIntegerValue(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), EXCEPTION_SP_FILE, key, Integer.class, defaultValue);
    }

    public static <T> T getLongValue(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), EXCEPTION_SP_FILE, key, Long.class, defaultValue);
    }

    public static <T> T getStringValue(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), EXCEPTION_SP_FILE, key, String.class, defaultValue);
    }

    public static <T> void putValue(String key, T value) {
        ExceptionSpFileUtil.putValueTo(MyApplication.getAppContext(), key, value);
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public static long getPostGoldSignExcepTime() {
        return ExceptionSpFileUtil.getLongValue(ExceptionSpFileUtil.KEY_POST_GOLD_SIGN_EXCEP_TIME, 0L);
    }

    public static boolean saveAesValue(String key, String desValue){
        // Null or empty input is stored as an empty string without encryption.
        String aesValue = TextUtils.isEmpty(desValue) ? "" : encryptValue(desValue);
        LogUtils.debug("SharedPFile saveAesValue aesValue=" + aesValue);
        return putValueTo(MyApplication.getAppContext(), key, aesValue);
    }

    public static <T> boolean putValueTo(Context ctx, String key, T value){
        return PrefsUtil.putValue(ctx, EXCEPTION_SP_FILE, key, value);
    }

    public static <T> T getValueOf(Context ctx, String key, Class clazz, T value){
        return PrefsUtil.getPrefValue(ctx, EXCEPTION_SP_FILE, key, clazz, value);
    }

    /**
     * Unlike the other methods, this one and getValueIn use the file named by the caller rather
     * than the fixed exception file.
     */
    public static <T> void putValueIn(Context ctx, String fileName, String key, T value){
        PrefsUtil.putValue(ctx, fileName, key, value);
    }

    private static String decryptValue(String ciphertext){
        return AesUtil.decrypt(ciphertext, AesKeyProvider.getKey(AppInitializer.avatarUrl));
    }

    public static <T> T getValueIn(Context ctx, String fileName, String key, Class clazz, T value){
        return PrefsUtil.getPrefValue(ctx, fileName, key, clazz, value);
    }

    public static <T> T getBooleanValue(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), EXCEPTION_SP_FILE, key,Boolean.class, defaultValue);
    }

    public static String getDesString(String key, String valueOf){
        // The default goes through decryptValue as well, so it is decrypted like stored text
        // rather than returned unchanged.
        String aesValue = getStringValue(key, valueOf);
        String desValue = decryptValue(aesValue);
        LogUtils.debug("SharedPFile getDesString aesValue=" + aesValue);
        return desValue;
    }

    private static String encryptValue(String content){
        return AesUtil.encrypt(content, AesKeyProvider.getKey(AppInitializer.avatarUrl));
    }

}
