/*
 * Opens exphistory.db through SQLiteOpenHelper and, on first use, creates two tables. texpadd
 * holds a source type, an integer amount, local and server times and an exception text.
 * tpostserver holds a source type, an integer count, local and server times and a failure code and
 * message. Both tables use the same id, userId and userIdCode column names, so one set of
 * constants serves queries on either table. The schema is at version 1 and onUpgrade has no steps.
 */
package com.brivovel.tiwang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExpRecordDbHelper extends SQLiteOpenHelper {
    private static final String TAG = ExpRecordDbHelper.class
            .getSimpleName();
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "exphistory.db";
    public static final String TABLE_ADD = "texpadd";
    public static final String TABLE_POST = "tpostserver";

    /**
     * Autoincrement primary key in both tables, so each inserted row gets its own id, counted
     * separately per table.
     */
    public static final String COLUMN_ID = "id";

    //have newaddexp,post
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_USER_ID_CODE = "userIdCode";

    //newaddexp
    public static final String COLUMN_ADD_FROM_TYPE = "addFromType";
    public static final String COLUMN_ADD_NUM = "addNum";
    /**
     * Times are stored as TEXT in both tables, so ordering rows by them compares strings rather
     * than numbers.
     */
    public static final String COLUMN_ADD_TIME = "addTime";
    public static final String COLUMN_ADD_SERVER_TIME = "addServerTime";
    public static final String COLUMN_ADD_EXCEPTION = "addException";

    //post
    public static final String COLUMN_POST_FROM_TYPE = "postFromType";
    public static final String COLUMN_POST_NUM = "postNum";
    public static final String COLUMN_POST_TIME = "postTime";
    public static final String COLUMN_POST_SERVER_TIME = "postServerTime";
    public static final String COLUMN_POST_FAIL_CODE = "postFailCode";
    public static final String COLUMN_POST_FAIL_MESSAGE = "postFailMessage";

    /**
     * 创建新增经验表SQL
     */
    private static final String CREATE_ADD_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_ADD + " (" +
            COLUMN_ID + " INTEGER primary key autoincrement, "
            + COLUMN_USER_ID + " TEXT, "
            + COLUMN_USER_ID_CODE + " TEXT, "
            + COLUMN_ADD_FROM_TYPE + " TEXT, "
            + COLUMN_ADD_NUM + " INTEGER, "
            + COLUMN_ADD_TIME + " TEXT, "
            + COLUMN_ADD_SERVER_TIME + " TEXT, "
            + COLUMN_ADD_EXCEPTION + " TEXT"
            + ")";

    /**
     * 创建提交表SQL
     */
    private static final String CREATE_POST_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_POST + " (" +
            COLUMN_ID + " INTEGER primary key autoincrement, "
            + COLUMN_USER_ID + " TEXT, "
            + COLUMN_USER_ID_CODE + " TEXT, "
            + COLUMN_POST_FROM_TYPE + " TEXT, "
            + COLUMN_POST_NUM + " INTEGER, "
            + COLUMN_POST_TIME + " TEXT, "
            + COLUMN_POST_SERVER_TIME + " TEXT, "
            + COLUMN_POST_FAIL_CODE + " TEXT, "
            + COLUMN_POST_FAIL_MESSAGE + " TEXT"
            + ")";

    public ExpRecordDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Same probe as in the other helpers: a zero-row select exposes the table's column names and
     * getColumnIndex gives -1 for an absent name. Any failure is printed and reported as false,
     * and the cursor is closed in finally.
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
        // SQLiteOpenHelper runs onCreate inside a transaction, so both tables are created
        // together. IF NOT EXISTS lets either statement succeed even if its table already exists.
        db.execSQL(CREATE_ADD_TABLE_SQL);
        db.execSQL(CREATE_POST_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
