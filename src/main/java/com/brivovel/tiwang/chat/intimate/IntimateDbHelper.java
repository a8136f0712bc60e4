/*
 * Creates and opens the SQLite file contactnum.db at version 1, holding the tChatNum table of
 * per-partner counters that IntimateDao reads and writes. The table has eight columns and no
 * primary key. They hold the partner id and code, the last send and receive times as TEXT, and
 * four INTEGER day and message counters. The class also offers helpers that test whether a table
 * or a column exists.
 */
package com.brivovel.tiwang.chat.intimate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class IntimateDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "IntimateDBHelper";

    /** 表名 */
    public static final String TABLE_NAME = "tChatNum";

    // 字段
    /** 对方userID */
    public static final String COL_CHAT_USER_ID = "chat_userId";

    public static final String COL_CHAT_USER_IDCODE = "chat_user_idcode";

    /**
     * Epoch milliseconds of the last message sent to the partner, stored as TEXT and parsed back
     * with Long.parseLong.
     */
    public static final String COL_PRE_SEND_TOHIM_CHATTIME = "pre_send_tohim_chattime";

    public static final String COL_PRE_RECEIVE_FROMHIM_CHATTIME = "pre_receive_fromhim_chattime";

    /**
     * Count of distinct days with a message sent, raised only when a message falls on a new day.
     */
    public static final String COL_SEND_TOHIM_DAYS = "send_tohim_days";

    public static final String COL_RECEIVE_FROMHIM_DAYS = "receive_fromhim_days";

    /**
     * Total count of messages sent to the partner; each recorded message adds its delta.
     */
    public static final String COL_SEND_TOHIM_MSGNUM = "send_tohim_msgnum";

    public static final String COL_RECEIVE_FROMHIM_MSGNUM = "receive_fromhim_msgnum";

    private static final String DB_NAME = "contactnum.db";

    private static final int DB_VERSION = 1;

    /**
     * IF NOT EXISTS leaves an existing table untouched if this runs against a file that already
     * has it.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" // 建表
            + COL_CHAT_USER_ID + " TEXT, "
            + COL_CHAT_USER_IDCODE + " TEXT, "
            + COL_PRE_SEND_TOHIM_CHATTIME + " TEXT, "
            + COL_PRE_RECEIVE_FROMHIM_CHATTIME + " TEXT, "
            + COL_SEND_TOHIM_DAYS + " INTEGER, "
            + COL_RECEIVE_FROMHIM_DAYS + " INTEGER, "
            + COL_SEND_TOHIM_MSGNUM + " INTEGER, "
            + COL_RECEIVE_FROMHIM_MSGNUM + " INTEGER)";

    public IntimateDbHelper(Context context_) {
        super(context_, DB_NAME, null, DB_VERSION);
    }

    /**
     * 判断某张表中是否存在某个字段
     *
     * @param db_
     * @param tableName_
     *            表名
     * @param columnName_
     *            列明
     */
    private boolean columnExists(SQLiteDatabase db_, String tableName_, String columnName_) {
        Cursor cursor = null;
        boolean result = false;
        try {
            // LIMIT 0 returns no rows but still exposes the column names; any error leaves the
            // result false.
            cursor = db_.rawQuery("SELECT * FROM " + tableName_ + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName_) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db_) {
        db_.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * 取得表是否存在
     *
     * @param db
     * @param tableName 表名
     * @return 表是否存在
     */
    public boolean tableExists(SQLiteDatabase db, String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }

        try {
            // Counts tables in sqlite_master with the exact trimmed name, passed as a bound
            // argument; an empty name or any error gives false.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
            Cursor cursor = db.rawQuery(sql, new String[] { tableName.trim() });
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
