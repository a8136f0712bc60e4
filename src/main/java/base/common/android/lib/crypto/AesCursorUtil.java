/*
 * Reads and writes table columns whose stored text is AES-encrypted, building the key from a seed
 * through AesKeyProvider on every call. Reads go from getStringColumn through getDecryptedColumn
 * to getIntColumnOrDefault. Each step turns a missing or bad value into its own fallback, "" or
 * def. encryptColumn is the write side; reads and writes of one column pass the same seed, so both
 * use the same key.
 */
package base.common.android.lib.crypto;

import android.database.Cursor;
import android.text.TextUtils;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

/**
 * Columns of a local table kept AES-encrypted: the key is made from a seed (the table's name)
 * through AesKeyProvider. A column the table does not have reads as empty.
 */
public class AesCursorUtil {

    /** The plain value of an encrypted column, or "" when it is missing, empty or unreadable. */
    public static String getDecryptedColumn(Cursor cursor, String column, String seed) {
        // An empty stored value returns before decryption, so an empty column never reaches
        // AesUtil.
        String value = getStringColumn(cursor, column);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String plain = AesUtil.decrypt(value, AesKeyProvider.getKey(seed));
        return plain == null ? "" : plain;
    }

    /** An encrypted number column, or def when it is missing or not a number. */
    public static int getIntColumnOrDefault(Cursor cursor, String column, String seed, int def) {
        String plain = getDecryptedColumn(cursor, column, seed);
        try {
            // trim lets " 12 " read as 12. The "" returned for a missing column fails parseInt and
            // gives def.
            return Integer.parseInt(plain.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A text column as stored, or "" when the table has no such column or it is null. */
    public static String getStringColumn(Cursor cursor, String column) {
        // getColumnIndex gives -1 for a column the cursor does not have, which is what makes a
        // missing column read as empty.
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return "";
        }
        return cursor.getString(index);
    }

    /** The value to store in an encrypted column; null stays null. */
    public static String encryptColumn(String plain, String seed) {
        if (plain == null) {
            return null;
        }
        return AesUtil.encrypt(plain, AesKeyProvider.getKey(seed));
    }
}
