/*
 * Keeps a local list of blocked users, one row per userId, in the SQLite table "blackuser", opened
 * through BlackUserDbHelper. Values are stored and read as plain text, with no encryption. A
 * single shared instance is handed out by getInstance, and getDatabase lazily opens one writable
 * connection that every method uses. Callers can check whether an id is blocked, insert or update
 * a user keyed by userId, delete one, or list the full rows or just the ids.
 */
package com.brivovel.tiwang.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.model.userinfo.BlackUser;
import com.brivovel.tiwang.database.BlackUserDbHelper;

import java.util.ArrayList;
import java.util.List;

public class BlackUserDao {

    private static final String TAG = "BlackUserDao";
    /**
     * Created once under the class lock and shared across the process.
     */
    private static BlackUserDao instance;

    /**
     * Replaced on each getInstance call but used only when getDatabase first opens the database.
     */
    private Context context;
    private SQLiteDatabase database;

    private BlackUserDao(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation; after it, every caller's context overwrites the stored one.
     */
    public static BlackUserDao getInstance(Context context) {
        if (instance == null) {
            synchronized (BlackUserDao.class) {
                if (null == instance) {
                    instance = new BlackUserDao(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * 是否是黑名单用户
     */
    public boolean isBlackUser(String userId) {
        String tabaleName = "blackuser";
        Cursor cursor = getDatabase().query(tabaleName, null, "userId =?", new String[]{userId + ""}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor != null) {
                cursor.close();
            }
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Opens the database on first use and caches it, so later calls share one connection.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new BlackUserDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    /**
     * Reads every row in the order SQLite returns them, since no ORDER BY is given. An empty table
     * yields an empty list.
     */
    public List<BlackUser> getAllBlackUsers() {
        Cursor cursor = getDatabase().query("blackuser", null, null, null, null, null, null);
        List<BlackUser> blackUsers = new ArrayList<>();
        while (cursor.moveToNext()) {
            BlackUser blackUser = new BlackUser();
            blackUser.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            blackUser.setName(cursor.getString(cursor.getColumnIndex("name")));
            blackUser.setHeadImgUrl(cursor.getString(cursor.getColumnIndex("headImgUrl")));
            blackUser.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));
            blackUsers.add(blackUser);
        }
        if (cursor != null) {
            cursor.close();
        }
        return blackUsers;
    }

    /**
     * 保存或更新
     *
     * @return 更新的行数或新记录的行ID
     */
    public int saveOrUpdate(String userId, String name, String introduce, String headImgUrl) {
        String tableName = "blackuser";
        ContentValues cv = new ContentValues();
        cv.put("userId", userId);
        cv.put("name", name);
        cv.put("introduce", introduce);
        cv.put("headImgUrl", headImgUrl);

        int flag = -1;
        Cursor cursor = getDatabase().query(tableName, null, "userId =?", new String[]{userId + ""}, null, null, null);
        // The cursor is closed in each branch before writing, so it never stays open during the
        // update or insert.
        if (cursor != null && cursor.getCount() > 0) {
            LogUtils.debug("saveOrUpdate***********update");
            if (cursor != null) {
                cursor.close();
            }
            flag = getDatabase().update(tableName, cv, " userId = ? ", new String[]{userId + ""});
        } else {
            if (cursor != null) {
                cursor.close();
            }
            LogUtils.debug("saveOrUpdate***********insert");
            flag = (int) getDatabase().insert(tableName, null, cv);
        }
        return flag;
    }

    /**
     * Removes every row with this userId and returns how many were deleted, which is 0 when none
     * matched.
     */
    public int deleteByUserId(String userId) {
        SQLiteDatabase db = this.getDatabase();
        int flag = db.delete("blackuser", " userId = ? ", new String[]{userId + ""});
        return flag;
    }

    /**
     * Returns just the userId column of every row, unordered and possibly empty.
     */
    public List<String> getAllUserIds() {
        Cursor cursor = getDatabase().query("blackuser", null, null, null, null, null, null);
        List<String> userIds = new ArrayList<>();
        while (cursor.moveToNext()) {
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            userIds.add(userId);
        }
        if (cursor != null) {
            cursor.close();
        }
        return userIds;
    }


}
