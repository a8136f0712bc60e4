package com.brivovel.tiwang.cmudb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Number of group chat messages not yet seen, per community.
 */
public class CmuUnReadDao {

    private static CmuUnReadDao instance;

    private Context context;
    private SQLiteDatabase database;

    private CmuUnReadDao(Context context) {
        this.context = context;
    }

    public static CmuUnReadDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CmuUnReadDao.class) {
                if (null == instance) {
                    instance = new CmuUnReadDao(context);
                }
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = new CmuDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    public synchronized void saveUnReadNum(String communityId, int num) {
        ContentValues values = new ContentValues();
        values.put(CmuDbHelper.COLUMN_COMMUNITY_ID, communityId);
        values.put(CmuDbHelper.COLUMN_UNREAD_NUM, num);
        getDatabase().replace(CmuDbHelper.TABLE_UNREAD, null, values);
    }

    public synchronized int getUnReadNum(String communityId) {
        int num = 0;
        Cursor cursor = getDatabase().query(CmuDbHelper.TABLE_UNREAD, new String[]{CmuDbHelper.COLUMN_UNREAD_NUM},
                CmuDbHelper.COLUMN_COMMUNITY_ID + " =?", new String[]{communityId}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                num = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return num;
    }

    /** Adds count to the community's number. */
    public synchronized void addUnReadNum(String communityId, int count) {
        saveUnReadNum(communityId, getUnReadNum(communityId) + count);
    }

    /** The sum over all communities. */
    public synchronized int getAllUnReadNum() {
        int num = 0;
        Cursor cursor = getDatabase().rawQuery("SELECT SUM(" + CmuDbHelper.COLUMN_UNREAD_NUM + ") FROM " + CmuDbHelper.TABLE_UNREAD, null);
        try {
            if (cursor.moveToFirst()) {
                num = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return num;
    }

    public synchronized List<String> getAllCommunityIds() {
        List<String> ids = new ArrayList<>();
        Cursor cursor = getDatabase().query(CmuDbHelper.TABLE_UNREAD, new String[]{CmuDbHelper.COLUMN_COMMUNITY_ID},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public synchronized void deleteUnReadNum(String communityId) {
        getDatabase().delete(CmuDbHelper.TABLE_UNREAD, CmuDbHelper.COLUMN_COMMUNITY_ID + " =?", new String[]{communityId});
    }
}
