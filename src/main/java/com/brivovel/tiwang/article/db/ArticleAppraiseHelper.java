/*
 * Declares the SQLite file and the table that hold article appraisal tallies, one row per oid with
 * good and bad counts, and creates that table when the database file is first opened.
 */
package com.brivovel.tiwang.article.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ArticleAppraiseHelper extends SQLiteOpenHelper {

    private static final String TAG = ArticleAppraiseHelper.class.getSimpleName();
    private static final String DB_NAME = "articleappraise.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "articleappraise";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_OID = "oid";
    public static final String COLUMN_GOOD_COUNT = "goodcount";
    public static final String COLUMN_BAD_COUNT = "badcount";

    /**
     * IF NOT EXISTS lets this statement run against a file that already holds the table without
     * failing.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + COLUMN_ID + " INTEGER primary key autoincrement, "
            + COLUMN_OID + " INTEGER, "
            + COLUMN_BAD_COUNT + " INTEGER, "
            + COLUMN_GOOD_COUNT + " INTEGER)";

    public ArticleAppraiseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Does nothing, so the table keeps the layout built by onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
