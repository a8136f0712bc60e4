/*
 * Defines and creates the single SQLite table that ShuDuQaDao reads and writes: one row per puzzle
 * with level, difficulty, question, the stored right answer, the player's answer and a time kept
 * as text. SQLiteOpenHelper runs onCreate when the database file is first created. The column
 * constants are public, so the DAO's queries use the same names as the schema.
 */
package com.brivovel.tiwang.shudu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShuDuQaDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "ShuDuQaDbHelper";

    private static final String DB_NAME = "shuduqa.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade when an existing database is
     * opened.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_NAME = "shuduqa";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_HARD_TYPE=  "hardType";

    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_RIGHT_ANSWER = "rightAnswer";
    public static final String COLUMN_MY_ANSWER = "myAnswer";

    public static final String COLUMN_FASTTIME="fasttime";

    /**
     * IF NOT EXISTS lets the statement run without error when the table is already there. The
     * autoincrement id is the only key, so keeping one row per level and hardType is left to
     * ShuDuQaDao.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER primary key autoincrement, " +
            COLUMN_LEVEL + " INTEGER, " +
            COLUMN_HARD_TYPE+" INTEGER, "+
            COLUMN_QUESTION + " TEXT, " +
            COLUMN_RIGHT_ANSWER + " TEXT, " +
            COLUMN_MY_ANSWER + " TEXT, " +
            COLUMN_FASTTIME + " TEXT" +
            ")";


    public ShuDuQaDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Reads only the table's column header, using LIMIT 0, and checks whether the name is among
     * the columns. An exception, such as one from a missing table, yields false.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                int idx = cursor.getColumnIndex(columnName);
                return idx != -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }


}
