/*
 * Defines the SQLite file and table for circle messages. Its columns hold the message type fields,
 * the article oid, the create time, title, content, a view type and details of the user involved.
 * Schema version 2 adds the KEY_user_idCoid column: onCreate builds the full table directly, and
 * onUpgrade adds the column to an older file only when columnExists reports it missing.
 * tableExists is a separate public check against sqlite_master that works on any open database
 * passed to it.
 */
package com.brivovel.tiwang.article.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.ntp.time.LogUtil;

public class MiCircleMsgDbHelper extends SQLiteOpenHelper {

    private static final String TAG = MiCircleMsgDbHelper.class.getSimpleName();
    private static final String DB_NAME = "miarticlemsg.db";
    public static final String TABLE_NAME = "circleMsg";
    /**
     * When an existing file stores a lower version than this, the framework calls onUpgrade as the
     * database is opened.
     */
    private static final int DB_VERSION = 2;

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ARTICLE_LEI_XING = "articleLeiXing";
    public static final String COLUMN_MSG_TYPE = "msgType";
    public static final String COLUMN_ARTICLE_OID = "articleOid";
    public static final String COLUMN_CREATE_TIME = "createTime";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_SECOND_CONTENT = "secondContent";
    public static final String COLUMN_VIEW_TYPE = "viewType";
    public static final String COLUMN_USER_NAME = "user_name";
    public static final String COLUMN_USER_LEVEL = "user_level";
    public static final String COLUMN_USER_ID = "user_userId";
    public static final String COLUMN_USER_HEAD_THUMB_IMG_URL = "user_headThumbImgUrl";
    public static final String COLUMN_USER_IS_VIP = "user_isvip";

    /**
     * Present in version 2 tables, either through the create statement for new files or through
     * onUpgrade for older ones.
     */
    public static final String COLUMN_KEY_USER_ID_COID = "KEY_user_idCoid";

    /**
     * IF NOT EXISTS keeps the create statement from failing on a file that already has the table.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + COLUMN_ID + " INTEGER primary key autoincrement, "
            + COLUMN_ARTICLE_LEI_XING + " INTEGER, "
            + COLUMN_MSG_TYPE + " INTEGER, "
            + COLUMN_VIEW_TYPE + " INTEGER, "
            + COLUMN_ARTICLE_OID + " TEXT, "
            + COLUMN_CREATE_TIME + " TEXT, "
            + COLUMN_TITLE + " TEXT, "
            + COLUMN_CONTENT + " TEXT, "
            + COLUMN_SECOND_CONTENT + " TEXT, "
            + COLUMN_USER_NAME + " TEXT, "
            + COLUMN_USER_LEVEL + " INTEGER, "
            + COLUMN_USER_IS_VIP + " INTEGER, "
            + COLUMN_USER_ID + " TEXT, "
            + COLUMN_KEY_USER_ID_COID + " TEXT, "
            + COLUMN_USER_HEAD_THUMB_IMG_URL + " TEXT )";

    public MiCircleMsgDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Checking the column first lets the upgrade run more than once without an error from
        // adding a duplicate column.
        boolean isContentExist = columnExists(db , TABLE_NAME , COLUMN_KEY_USER_ID_COID);
        try {
            if(newVersion >= 2 && !isContentExist){
                db.execSQL("alter table " + TABLE_NAME + " add column " + COLUMN_KEY_USER_ID_COID + " TEXT default ''");
            }

            // This logs success after the check even when no column was added.
            LogUtil.debug(TAG, "onUpgrade add column KEY_user_idCoid success");
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.debug(TAG, "onUpgrade add column KEY_user_idCoid on Exception");
        }
    }

    /**
     * Returns true when sqlite_master lists a table with the trimmed name; an empty or null name
     * returns false before any query runs. Example: " circleMsg " is looked up as circleMsg.
     */
    public boolean tableExists(SQLiteDatabase db , String tableName){
        if(TextUtils.isEmpty(tableName)){
            return false;
        }
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            Cursor cursor = db.rawQuery(sql , new String[]{tableName.trim()});
            // count(*) always yields one row; any query error is printed and treated as the table
            // being absent.
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count > 0){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    // Reads only the column header of the table to see whether the column is present
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        // Any query failure, such as a missing table, leaves the result false, and the cursor is
        // closed in the finally block either way.
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            isExist = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isExist;
    }
}
