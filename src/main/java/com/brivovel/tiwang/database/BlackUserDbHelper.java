/*
 * Opens the SQLite file blackuser.db through SQLiteOpenHelper and, when the file has no schema
 * yet, creates one blackuser table. The table has an autoincrement integer id and text columns for
 * a user id, a name, an introduction and a head image URL. The table and column names are public
 * constants, so other code can refer to the same columns. The schema stays at version 1 and
 * onUpgrade has no steps, so raising the version would leave an existing table unchanged.
 */
package com.brivovel.tiwang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BlackUserDbHelper extends SQLiteOpenHelper{
    private static final String TAG = BlackUserDbHelper.class
            .getSimpleName();
    private static final String DATABASE_NAME = "blackuser.db";
    public static final String TABLE_NAME = "blackuser";
    private static final int DATABASE_VERSION = 1;
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_INTRODUCE = "introduce";
    public static final String COLUMN_HEAD_IMG_URL = "headImgUrl";

    /**
     * 创建表SQL
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER primary key autoincrement, "
            + COLUMN_USER_ID + " TEXT, "
            + COLUMN_NAME + " TEXT, "
            + COLUMN_INTRODUCE + " TEXT, "
            + COLUMN_HEAD_IMG_URL + " TEXT"
            + ")";


    public BlackUserDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Checks for a column by running a query that returns no rows and asking the cursor for the
     * column's index, which is -1 when the name is absent. Any exception, such as a missing table,
     * is printed and gives false, and the finally block closes the cursor on both paths.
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
