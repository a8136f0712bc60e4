/*
 * Keeps per-article good and bad tallies in a local SQLite table, keyed by the article oid. A
 * single shared instance opens a writable database through ArticleAppraiseHelper on first use and
 * reuses it afterwards. saveAppraise reads the current row with getAppraise, adds one to the
 * chosen tally, and then inserts a new row or updates the existing one, so a vote needs no setup
 * call first.
 */
package com.brivovel.tiwang.article.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.local.ArticleAppraise;

public class ArticleAppraiseDao {

    private static final String TAG = ArticleAppraiseDao.class.getSimpleName();

    private SQLiteDatabase database;
    /**
     * Process-wide singleton, created once under the class lock and shared by all callers.
     */
    private static ArticleAppraiseDao instance = null;
    private Context context;

    private ArticleAppraiseDao(Context context) {
        this.context = context;
    }

    public static ArticleAppraiseDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ArticleAppraiseDao.class) {
                if (instance == null) {
                    instance = new ArticleAppraiseDao(context);
                }
            }
        }
        // The context is replaced on every call, but it only matters until getDatabase has opened
        // the database; after that the cached handle is kept.
        instance.context = context;
        return instance;
    }

    /**
     * Opens the database on the first call and returns the same handle on every later call; the
     * helper's onCreate builds the table when the file is new.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            ArticleAppraiseHelper helper = new ArticleAppraiseHelper(context);
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Returns -1 without touching the table when info is null or has an empty oid. Otherwise it
     * returns the new row id from insert (-1 if the insert fails) or the number of rows updated.
     */
    public int saveAppraise(ArticleInfo info, boolean isGood) {
        if (info == null || TextUtils.isEmpty(info.getOid())) {
            return -1;
        }
        ArticleAppraise t = getAppraise(info.getOid());

        ContentValues values = new ContentValues();
        values.put(ArticleAppraiseHelper.COLUMN_OID, info.getOid());
        // Only the chosen tally moves and the other is copied unchanged. Example: a stored row
        // with good 3 and bad 1 plus a good vote writes good 4 and bad 1; with no stored row, a
        // bad vote writes good 0 and bad 1.
        if (isGood) {
            values.put(ArticleAppraiseHelper.COLUMN_GOOD_COUNT, t == null ? 1 : t.getGoodCount() + 1);
            values.put(ArticleAppraiseHelper.COLUMN_BAD_COUNT, t == null ? 0 : t.getBadCount());
        } else {
            int badCount = t == null ? 1 : t.getBadCount() + 1;
            values.put(ArticleAppraiseHelper.COLUMN_GOOD_COUNT, t == null ? 0 : t.getGoodCount());
            values.put(ArticleAppraiseHelper.COLUMN_BAD_COUNT, badCount);
        }
        if (t == null || TextUtils.isEmpty(t.getOid())) {
            LogUtils.debug("saveOrUpdate***********insert");
            return (int) getDatabase().insert(ArticleAppraiseHelper.TABLE_NAME, null, values);
        } else {
            LogUtils.debug("saveOrUpdate***********update");
            return getDatabase().update(ArticleAppraiseHelper.TABLE_NAME, values, "oid = ? ", new String[]{"" + info.getOid()});
        }
    }

    /**
     * Returns null when no row has this oid; if several rows match, only the first is read.
     */
    public ArticleAppraise getAppraise(String oid) {
        Cursor cursor = getDatabase().query(ArticleAppraiseHelper.TABLE_NAME, null, "oid =?", new String[]{"" + oid}, null, null, null);
        ArticleAppraise bean = null;
        if (cursor.moveToFirst()) {
            bean = new ArticleAppraise();
            bean.setOid(cursor.getString(cursor.getColumnIndex(ArticleAppraiseHelper.COLUMN_OID)));
            bean.setGoodCount(cursor.getInt(cursor.getColumnIndex(ArticleAppraiseHelper.COLUMN_GOOD_COUNT)));
            bean.setBadCount(cursor.getInt(cursor.getColumnIndex(ArticleAppraiseHelper.COLUMN_BAD_COUNT)));
        }
        if (cursor != null) {
            cursor.close();
        }
        return bean;
    }

    /**
     * Reads the named column of the cursor's current row as a string.
     */
    private String getColumnString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

}
