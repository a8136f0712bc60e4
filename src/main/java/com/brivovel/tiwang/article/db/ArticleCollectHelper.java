/*
 * Defines the SQLite file and table for collected articles and brings older files up to the
 * current layout. Version 2 is the current schema. onCreate builds the full table directly, while
 * onUpgrade adds the isPyq and articleContent columns to a file created under version 1.
 * columnExists checks the table header first, so the columns are added only when they are missing.
 */
package com.brivovel.tiwang.article.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ntp.time.LogUtils;

public class ArticleCollectHelper extends SQLiteOpenHelper {

    private static final String TAG = ArticleCollectHelper.class.getSimpleName();
    private static final String DB_NAME = "articlecollect.db";
    public static final String TABLE_NAME = "articlecollect";
    /**
     * These two values serve both as schema versions and as the stored isPyq flag values that
     * ArticleCollectDao writes and reads.
     */
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
    private static final int DB_VERSION = VERSION_2;

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_OID = "oid";
    public static final String COLUMN_ARTICLE_TITLE = "articleTitle";
    public static final String COLUMN_CIRCLE_TYPE = "circleType";
    public static final String COLUMN_ARTICLE_TYPE = "articleType";
    public static final String COLUMN_COLLECT_TIME = "collectTime";
    public static final String COLUMN_AUTHOR_ID = "authorId";
    public static final String COLUMN_AUTHOR_NAME = "authorName";
    public static final String COLUMN_AUTHOR_HEAD_IMG_URL = "authorHeadImgUrl";
    public static final String COLUMN_ARTICLE_CONTENT = "articleContent";
    public static final String COLUMN_IS_PYQ = "isPyq";

    /**
     * New files get every column here, including isPyq and articleContent, so no upgrade step is
     * needed for them.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + COLUMN_ID + " INTEGER primary key autoincrement, "
            + COLUMN_ARTICLE_TITLE + " TEXT, "
            + COLUMN_CIRCLE_TYPE + " TEXT, "
            + COLUMN_ARTICLE_TYPE + " TEXT, "
            + COLUMN_COLLECT_TIME + " TEXT, "
            + COLUMN_OID + " TEXT, "
            + COLUMN_AUTHOR_ID + " TEXT, "
            + COLUMN_AUTHOR_NAME + " TEXT, "
            + COLUMN_AUTHOR_HEAD_IMG_URL + " TEXT, "
            + COLUMN_IS_PYQ + " integer, "
            + COLUMN_ARTICLE_CONTENT + " TEXT)";

    public ArticleCollectHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only articleContent is checked, and its presence is taken to mean both added columns
        // exist. Example: a version 1 file without it gets isPyq and articleContent added with an
        // empty-string default; a file that already has it is left alone.
        boolean isContentExist = columnExists(db, TABLE_NAME, COLUMN_ARTICLE_CONTENT);
        LogUtils.debug(TAG, "onUpgrade add isContentExist=" + isContentExist + " oldVersion=" + oldVersion + " newVersion=" + newVersion);
        if (newVersion > VERSION_1 && !isContentExist) {
            // A failing ALTER is logged and swallowed, so opening the database still succeeds. If
            // the first statement succeeds and the second fails, only isPyq is added.
            try {
                db.execSQL("alter table " + TABLE_NAME + " add column " + COLUMN_IS_PYQ + " TEXT default ''");
                db.execSQL("alter table " + TABLE_NAME + " add column " + COLUMN_ARTICLE_CONTENT + " TEXT default ''");
                LogUtils.debug(TAG, "onUpgrade add column findIdiomLevel success");

            } catch (SQLException e) {
                e.printStackTrace();
                LogUtils.debug(TAG, "onUpgrade add column findIdiomLevel on Exception");
            }
        }
    }

    // Reads only the column header of the table to see whether the column is present
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        // Any query failure, such as a missing table, leaves the result false.
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            isExist = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor whether the query succeeded or threw.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isExist;
    }
}
