/*
 * Static helpers that read typed values from a Cursor by column name and convert chat text to and
 * from its AES form. The key is built by AesKeyProvider.getKey from AppInitializer.avatarUrl. The
 * one-argument methods read that field on every call, so it must be set before chat text is stored
 * or read, and the same value is needed to read back what was written.
 */
package com.brivovel.tiwang.core.storage.chat;

import android.database.Cursor;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import com.brivovel.tiwang.service.config.AppInitializer;

public class ColumnReader {
    public static final int FLAG_TRUE=1;
    public static final int FLAG_FALSE=0;
    /**
     * getColumnIndex gives -1 for a name outside the cursor's projection, so the column must have
     * been selected.
     */
    public static int getIntValue(Cursor cursor, String column){
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    public static long getLongValue(Cursor cursor, String column){
        return cursor.getLong(cursor.getColumnIndex(column));
    }
    public static String decodeValue(String data){
        String k = AppInitializer.avatarUrl;
        return decodeValue(data,k);
    }
    public static String encodeValue(String data){
        String k = AppInitializer.avatarUrl;
        return encodeValue(data,k);
    }
    // The chat tables store decodeValue's result and read back through encodeValue, so
    // decodeValue encrypts and encodeValue decrypts.
    public static String encodeValue(String data, String k) {
        return AesUtil.decrypt(data, AesKeyProvider.getKey(k));
    }

    public static String getStringValue(Cursor cursor, String column){
        return cursor.getString(cursor.getColumnIndex(column));
    }

    public static String decodeValue(String data, String k) {
        return AesUtil.encrypt(data, AesKeyProvider.getKey(k));
    }

    public static boolean getBooleanValue(Cursor cursor, String column){
        // Only a stored 1 counts as true; 0, 2 or -1 all give false.
        return getIntValue(cursor,column) == FLAG_TRUE;
    }

    public static String getDecodedStringValue(Cursor cursor, String column) {
        // Passes the raw column through the one-argument encodeValue, which runs AesUtil.decrypt
        // with the avatarUrl-derived key.
        return encodeValue(cursor.getString(cursor.getColumnIndex(column)));
    }
}
