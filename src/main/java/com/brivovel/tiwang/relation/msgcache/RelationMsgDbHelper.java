/*
 * Keeps relation request messages in a local SQLite database that has one table. The column names
 * are public constants for use in queries and inserts. SQLiteOpenHelper calls onCreate the first
 * time the database file is opened, and onCreate runs the CREATE TABLE IF NOT EXISTS statement.
 * onUpgrade is empty, so a version change leaves the table as it is. Two helpers inspect the
 * schema: columnExists reads a cursor's column names, and tableExists asks sqlite_master.
 */
package com.brivovel.tiwang.relation.msgcache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * 缓存关系消息
 */
public class RelationMsgDbHelper extends SQLiteOpenHelper {
    //创建的数据库以及表
    public static final String TABLE_NAME = "mirlashipmsg";//存储申请关系消息的表
    private static final String TAG = "MiGuanXiMsgDbHelper";
    private static final String DB_NAME = TABLE_NAME + ".db";//数据库名称
    /**
     * Stored inside the database file; on open, SQLiteOpenHelper calls onUpgrade when this number
     * is higher than the stored one.
     */
    private static final int DB_VERSION = 1;//数据库版本

    public static final String COL_ID = "id";//列表id
    public static final String COL_MSG_TYPE = "rlMsgType";//消息类型，申请1、同意2、拒绝3、解除4
    public static final String COL_RLA_SHIP_TYPE = "rlaShipType";//申请的关系类型名称
    public static final String COL_CREATE_TIME = "createTime";//创建时间戳
    public static final String COL_MSG_TITLE = "rlMsgTitle";//消息标题
    public static final String COL_USER_REASON = "userReason";//用户理由
    public static final String COL_OTHER_CONTENT = "otherContent";//其它扩展内容
    public static final String COL_MSG_DO_TYPE = "msgDoType";//操作类型 未处理=0;已处理=1;

    public static final String COL_SEND_USER_ID = "sendUserId";//发起方用户id
    public static final String COL_SEND_USER_ID_CODE = "sendUserIdCode";//发起方用户 账号
    public static final String COL_SEND_USER_IS_ADMIN = "sendUserIsAdmin";//发起方用户 是否为管理员
    public static final String COL_SEND_USER_NAME = "sendUserName";//发起方用户 昵称
    public static final String COL_SEND_USER_HEAD_IMG_URL = "sendUserHeadImgUrl";//发起方用户 头像

    //创建表的sql语句
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_ID + " INTEGER primary key autoincrement, " + //自增id
            COL_MSG_TYPE + " INTEGER, " +//消息类型，申请1、同意2、拒绝3、解除4
            COL_RLA_SHIP_TYPE + " TEXT, " +//申请的关系类型，TEXT类型（实体类为string）
            COL_CREATE_TIME + " TEXT, " +//创建时间戳
            COL_MSG_TITLE + " TEXT, " + //消息标题
            COL_USER_REASON + " TEXT, " +//用户理由
            COL_OTHER_CONTENT + " TEXT, " +//其它扩展内容
            COL_MSG_DO_TYPE + " INTEGER, " +//操作类型 未处理=0;已处理=1;
            COL_SEND_USER_ID + " TEXT, " +//发起方用户id
            COL_SEND_USER_ID_CODE + " TEXT, " +//发起方用户 账号
            COL_SEND_USER_IS_ADMIN + " INTEGER, " +//发起方用户 是否为管理员
            COL_SEND_USER_NAME + " TEXT, " +//发起方用户 昵称
            COL_SEND_USER_HEAD_IMG_URL + " TEXT " +//发起方用户 头像
            ")";

    /**
     * No database is opened here; the file named by DB_NAME is created or opened on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public RelationMsgDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    //检查某个表是否有某个字段
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean isExists = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
            // getColumnIndex gives -1 exactly when the column is missing.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            isExists = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // A failed query, such as one on a missing table, is only printed, and the result
            // stays false.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isExists;
    }

    /**
     * 创建表
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //表对象
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    public boolean tableExists(SQLiteDatabase db, String tableName) {
        // A null or empty name returns false without running any query.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        try {
            // Counts sqlite_master rows for a table with this exact name, so the single result row
            // holds 0 when no such table exists.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                return true;
            }
        } catch (Exception e) {
            // Any query error is printed and treated as the table not existing.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empty, so raising DB_VERSION keeps the existing table and its rows without adding or
     * changing columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
