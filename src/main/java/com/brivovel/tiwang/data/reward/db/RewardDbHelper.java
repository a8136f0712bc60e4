/*
 * Creates and opens the local rewardFB database at version 2. It holds one table of reward records
 * with an autoincrement id, the game type key as text, big and small level integers and an integer
 * reward flag.
 */
package com.brivovel.tiwang.data.reward.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @description:SQLITE数据库代理类
 */
public class RewardDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "rewardFB.db";
    public static final String TABLE_NAME = "rewardFB";

    /**
     * onUpgrade is empty, so raising this number leaves an existing table unchanged.
     */
    public static final int DATABASE_VERSION = 2;

    public static final String COLUMN_ID = "id";
    // 游戏类型
    public static final String COLUMN_GAME_TYPE_KEY = "gameTypeKey";
    // 大关卡
    public static final String COLUMN_BIG_LEVEL = "bigLevel";
    // 小关卡
    public static final String COLUMN_SMALL_LEVEL = "smallLevel";
    public static final String COLUMN_IS_REWARD = "isreward";

    public RewardDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The isreward column holds the flag
        // that RewardDoubleDao writes and compares.
        String sql = "create table " + TABLE_NAME + "(" + COLUMN_ID + " integer primary key " +
                "autoincrement, " + COLUMN_GAME_TYPE_KEY + " text, " + COLUMN_BIG_LEVEL + " " +
                "integer, " + COLUMN_SMALL_LEVEL + " integer, " + COLUMN_IS_REWARD + " integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
