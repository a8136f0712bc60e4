/*
 * Defines the SQLite file name, the shared column names and two tables with identical columns, one
 * for answered questions and one for collected ones. Both tables are created when the database
 * file is first made. The DAO builds its queries and rows from these constants, so renaming a
 * column here changes every read and write. The integer id primary key autoincrements, which gives
 * the id-desc ordering the DAO uses for newest first.
 */
package com.brivovel.tiwang.qarecord.dao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ZBQaRecordDbHelper extends SQLiteOpenHelper {
    public static final int VERSION_0 = 0;
    public static final int VERSION_1 = 1;
    private static final String TAG = "ZBQaRecordDbHelper";
    private static final String DB_NAME = "zbqarecord.db";
    /**
     * Passed to SQLiteOpenHelper. Raising it makes onUpgrade run with the old and new numbers on
     * an existing database.
     */
    private static final int DB_VERSION = VERSION_1;

    //答题记录：主键记录id、问题id、问题、答案、答案、答案、答案、正确答案、答题解析、我的答案、是否收藏、是否正确、答题时间
    public static final String TABLE_RECORD = "qarecord";
    //收藏：主键记录id、问题id、问题、答案、答案、答案、答案、正确答案、答题解析、我的答案、是否收藏、是否正确、答题时间
    public static final String TABLE_COLLECT = "collect";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_QUESTION_ID = "questionId";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_ANSWER_A = "answerA";
    public static final String COLUMN_ANSWER_B = "answerB";
    public static final String COLUMN_ANSWER_C = "answerC";
    public static final String COLUMN_ANSWER_D = "answerD";
    public static final String COLUMN_RIGHT_ANSWER = "rightAnswer";
    /**
     * Stored under the name qaexplain, so queries must use this constant rather than the text
     * explain.
     */
    public static final String COLUMN_EXPLAIN = "qaexplain";
    public static final String COLUMN_MY_ANSWER = "myAnswer";
    /**
     * isCollected and isRight hold 0 or 1 as written by the DAO.
     */
    public static final String COLUMN_IS_COLLECTED = "isCollected";
    public static final String COLUMN_IS_RIGHT = "isRight";
    public static final String COLUMN_COURSE_EN = "courseEn";
    public static final String COLUMN_COURSE_CN = "courseCn";
    public static final String COLUMN_TIME = "time";
    /**
     * IF NOT EXISTS lets the statement run against a file that already has the table without
     * failing. questionId has no unique constraint, so having one row per question depends on the
     * DAO looking the id up before it inserts.
     */
    private static final String CREATE_TABLE_RECORD = "CREATE TABLE IF NOT EXISTS "
            + TABLE_RECORD + " (" + COLUMN_ID
            + " INTEGER primary key autoincrement, " +
            COLUMN_QUESTION_ID + " TEXT, " +
            COLUMN_QUESTION + " TEXT, " +
            COLUMN_ANSWER_A + " TEXT, " +
            COLUMN_ANSWER_B + " TEXT, " +
            COLUMN_ANSWER_C + " TEXT, " +
            COLUMN_ANSWER_D + " TEXT, " +
            COLUMN_RIGHT_ANSWER + " TEXT, " +
            COLUMN_EXPLAIN + " TEXT, " +
            COLUMN_MY_ANSWER + " TEXT, " +
            COLUMN_IS_COLLECTED + " INTEGER, " +
            COLUMN_IS_RIGHT + " INTEGER, " +
            COLUMN_TIME + " INTEGER, " +
            COLUMN_COURSE_EN + " TEXT, " +
            COLUMN_COURSE_CN + " TEXT)";

    private static final String CREATE_TABLE_COLLECT = "CREATE TABLE IF NOT EXISTS "
            + TABLE_COLLECT + " (" + COLUMN_ID
            + " INTEGER primary key autoincrement, " +
            COLUMN_QUESTION_ID + " TEXT, " +
            COLUMN_QUESTION + " TEXT, " +
            COLUMN_ANSWER_A + " TEXT, " +
            COLUMN_ANSWER_B + " TEXT, " +
            COLUMN_ANSWER_C + " TEXT, " +
            COLUMN_ANSWER_D + " TEXT, " +
            COLUMN_RIGHT_ANSWER + " TEXT, " +
            COLUMN_EXPLAIN + " TEXT, " +
            COLUMN_MY_ANSWER + " TEXT, " +
            COLUMN_IS_COLLECTED + " INTEGER, " +
            COLUMN_IS_RIGHT + " INTEGER, " +
            COLUMN_TIME + " INTEGER, " +
            COLUMN_COURSE_EN + " TEXT, " +
            COLUMN_COURSE_CN + " TEXT)";

    public ZBQaRecordDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Reads the column names from an empty result (LIMIT 0), so no rows are loaded. Any exception,
     * such as a missing table, yields false.
     */
    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            result = (cursor != null && cursor.getColumnIndex(column) != -1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_RECORD);
        db.execSQL(CREATE_TABLE_COLLECT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
