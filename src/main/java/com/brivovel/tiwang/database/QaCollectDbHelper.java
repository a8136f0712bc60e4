/*
 * Opens qacollect.db through SQLiteOpenHelper and, on first use, creates one qacollect table for
 * collected questions. It holds an autoincrement id, a question id, the question text, four answer
 * texts A to D, the right answer, an explanation and a course name in two forms. Every column
 * except id is TEXT. The schema is at version 1 and onUpgrade has no steps.
 */
package com.brivovel.tiwang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 题目收藏表
 */
public class QaCollectDbHelper extends SQLiteOpenHelper{
    private static final String TAG = "QaCollectHelper";
    private static final String DATABASE_NAME = "qacollect.db";
    public static final String TABLE_NAME = "qacollect";
    private static final int DATABASE_VERSION = 1;

    /**
     * The autoincrement id is separate from questionId, which has no UNIQUE constraint, so storing
     * the same question twice is not blocked by the schema.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_QUESTION_ID = "questionId";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_ANSWER_A = "answerA";
    public static final String COLUMN_ANSWER_B = "answerB";
    public static final String COLUMN_ANSWER_C = "answerC";
    public static final String COLUMN_ANSWER_D = "answerD";
    public static final String COLUMN_RIGHT_ANSWER = "rightAnswer";
    /**
     * The stored column name is qaexplain, not the constant's suffix, so raw SQL must use this
     * constant's value.
     */
    public static final String COLUMN_EXPLAIN = "qaexplain";
    public static final String COLUMN_COURSE_EN = "courseEn";
    public static final String COLUMN_COURSE_CN = "courseCn";


    /**
     * 创建表SQL
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER primary key autoincrement, "
            + COLUMN_QUESTION_ID + " TEXT, "
            + COLUMN_QUESTION + " TEXT, "
            + COLUMN_ANSWER_A + " TEXT, "
            + COLUMN_ANSWER_B + " TEXT, "
            + COLUMN_ANSWER_C + " TEXT, "
            + COLUMN_ANSWER_D + " TEXT, "
            + COLUMN_RIGHT_ANSWER + " TEXT, "
            + COLUMN_EXPLAIN + " TEXT, "
            + COLUMN_COURSE_EN + " TEXT, "
            + COLUMN_COURSE_CN + " TEXT"
            + ")";


    public QaCollectDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Selects zero rows to read the column names and treats an index of -1 as absent. Any
     * exception is printed and gives false, and the cursor is closed in finally.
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
