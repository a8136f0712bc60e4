/*
 * Stores a remark name that the user has set for other users, one row per userId, in the SQLite
 * table "userremark", opened through UserRemarkDbHelper. Values are kept as plain text.
 * getInstance shares one object, and getDatabase lazily caches a writable connection.
 * getDisplayName prefers the stored remark over a given user name. The static
 * getRemarkNameFromList does the same lookup against an already loaded list instead of the
 * database.
 */
package com.brivovel.tiwang.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.model.userinfo.RemarkUser;
import com.brivovel.tiwang.database.UserRemarkDbHelper;

import java.util.ArrayList;
import java.util.List;

public class RemarkUserDao {

    private static final String TAG = "RemarkUserDao";
    /**
     * The single shared instance, created on first request.
     */
    private static RemarkUserDao instance;

    /**
     * Overwritten by each getInstance call; read only when the database is first opened.
     */
    private Context context;
    private SQLiteDatabase database;

    private RemarkUserDao(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock; every caller's context then replaces the
     * stored one.
     */
    public static RemarkUserDao getInstance(Context context) {
        if (instance == null) {
            synchronized (RemarkUserDao.class) {
                if (null == instance) {
                    instance = new RemarkUserDao(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * Opens the database once; every other method reaches it through here.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new UserRemarkDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    /**
     * Returns the remarkname of the first matching row. It returns null when no row matches or the
     * column itself is null.
     */
    public String getRemarkName(String userId) {
        String remarkname = null;
        String tabaleName = "userremark";
        Cursor cursor = getDatabase().query(tabaleName, null, "userId =?", new String[]{userId + ""}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                remarkname = cursor.getString(cursor.getColumnIndex("remarkname"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return remarkname;
    }

    /**
     * Scans the whole list without stopping early, so when several entries share the userId the
     * last one wins. Returns "" for an empty list, an empty userId, or no match.
     */
    public static String getRemarkNameFromList(List<RemarkUser> remarkUsers, String userId) {
        String remarkname = "";
        if (!CollectionUtil.isEmpty(remarkUsers) && !TextUtils.isEmpty(userId)) {
            for (RemarkUser user : remarkUsers) {
                if (user.getUserId().equals(userId)) {
                    remarkname = user.getRemarkname();
                }
            }
        }
        return remarkname;
    }

    /**
     * Falls back to userName when the stored remark is null or empty. For example, no row for "42"
     * with userName "Li" returns "Li".
     */
    public String getDisplayName(String userId, String userName) {
        String remarkName = getRemarkName(userId);
        if (TextUtils.isEmpty(remarkName)) {
            return userName;
        }
        return remarkName;
    }

    /**
     * 保存或更新
     * @return 更新的行数或新记录的行ID
     */
    public int saveOrUpdate(String userId, String username, String remarkName, String headImgUrl) {
        String tableName = "userremark";
        ContentValues cv = new ContentValues();
        cv.put("userId", userId);
        cv.put("username", username);
        cv.put("remarkname", remarkName);
        cv.put("headImgUrl", headImgUrl);

        int flag = -1;
        Cursor cursor = getDatabase().query(tableName, null, "userId =?", new String[]{userId + ""}, null, null, null);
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
     * Removes every row with this userId and returns the number deleted.
     */
    public int deleteByUserId(String userId) {
        SQLiteDatabase db = this.getDatabase();
        int flag = db.delete("userremark", " userId = ? ", new String[]{userId + ""});
        return flag;
    }

    /**
     * Reads every row in SQLite's unspecified order, giving an empty list for an empty table.
     */
    public List<RemarkUser> getAllRemarkUsers() {
        Cursor cursor = getDatabase().query("userremark", null, null, null, null, null, null);
        List<RemarkUser> categoryList = new ArrayList<>();
        while (cursor.moveToNext()) {
            RemarkUser remarkUser = new RemarkUser();
            remarkUser.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            remarkUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            remarkUser.setRemarkname(cursor.getString(cursor.getColumnIndex("remarkname")));
            remarkUser.setHeadImgUrl(cursor.getString(cursor.getColumnIndex("headImgUrl")));
            categoryList.add(remarkUser);
        }
        if (cursor != null) {
            cursor.close();
        }
        return categoryList;
    }


}
