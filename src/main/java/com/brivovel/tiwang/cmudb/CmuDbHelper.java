package com.brivovel.tiwang.cmudb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 社区群聊缓存和未读数目
 */
public class CmuDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "community.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_CHAT = "cmuchat";
    public static final String TABLE_UNREAD = "cmuunread";

    public static final String COLUMN_OID = "oid";
    public static final String COLUMN_COMMUNITY_ID = "communityId";
    public static final String COLUMN_CREATE_TIME = "createTime";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_UNREAD_NUM = "unReadNum";

    private static final String CREATE_CHAT_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_CHAT + " ("
            + COLUMN_OID + " TEXT primary key, "
            + COLUMN_COMMUNITY_ID + " TEXT, "
            + COLUMN_CREATE_TIME + " INTEGER, "
            + COLUMN_CONTENT + " TEXT"
            + ")";

    private static final String CREATE_UNREAD_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_UNREAD + " ("
            + COLUMN_COMMUNITY_ID + " TEXT primary key, "
            + COLUMN_UNREAD_NUM + " INTEGER"
            + ")";

    public CmuDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CHAT_SQL);
        db.execSQL(CREATE_UNREAD_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
