/*
 * Opens userremark.db through SQLiteOpenHelper and, on first use, creates one userremark table
 * with an autoincrement id and text columns for a user id, a username, a remark name and a head
 * image URL. The table and column names are public constants. The schema is at version 1 with an
 * empty onUpgrade, so a version bump would change nothing in an existing table.
 */
package com.brivovel.tiwang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 备注表
 */
public class UserRemarkDbHelper extends SQLiteOpenHelper{
    private static final String TAG = UserRemarkDbHelper.class
            .getSimpleName();
    private static final String DATABASE_NAME = "userremark.db";
    public static final String TABLE_NAME = "userremark";
    private static final int DATABASE_VERSION = 1;
    public static final String COLUMN_ID = "id";
    /**
     * userId has no UNIQUE constraint, so two remark rows for the same user id can both be stored,
     * and which one a query returns depends on its ordering.
     */
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_REMARK_NAME = "remarkname";
    public static final String COLUMN_HEAD_IMG_URL = "headImgUrl";

    /**
     * 创建表SQL
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER primary key autoincrement, "
            + COLUMN_USER_ID + " TEXT, "
            + COLUMN_USERNAME + " TEXT, "
            + COLUMN_REMARK_NAME + " TEXT, "
            + COLUMN_HEAD_IMG_URL + " TEXT"
            + ")";


    public UserRemarkDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Reads the column names from a zero-row select and reports whether the column's index is
     * other than -1. Any exception is printed and yields false, and the cursor is closed in
     * finally.
     */
    private boolean tableHasColumn(SQLiteDatabase db, String table, String column) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(column) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param db The database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
