/*
 * Stores the articles a user has collected in a local SQLite table, one row per oid with a title,
 * type fields, author details, a short text preview, a flag and the time it was first collected. A
 * shared instance opens the database through ArticleCollectHelper on first use, and every query
 * and write goes through that one handle. saveCollect either inserts a new row or rewrites the
 * existing one while keeping its collect time. getCollects returns all rows newest first, and
 * isCollected, getCollectCount and deleteCollect work on the same oid key.
 */
package com.brivovel.tiwang.article.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleCollect;
import com.brivovel.tiwang.circle.model.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

public class ArticleCollectDao {

    private static final String TAG = "ArticleCollectDBDao";

    private SQLiteDatabase database;
    /**
     * Process-wide singleton, created once under the class lock and shared by all callers.
     */
    private static ArticleCollectDao instance = null;
    private Context context;

    private ArticleCollectDao(Context context) {
        this.context = context;
    }

    public static ArticleCollectDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ArticleCollectDao.class) {
                if (instance == null) {
                    instance = new ArticleCollectDao(context);
                }
            }
        }
        // The context is replaced on every call but is only used when getDatabase first opens the
        // database.
        instance.context = context;
        return instance;
    }

    /**
     * True when at least one row carries this oid. The oid is bound as a string, so a null oid
     * becomes the text "null".
     */
    public boolean isCollected(String oid) {
        boolean result = false;
        SQLiteDatabase db = getDatabase();

        Cursor cursor = db.query(ArticleCollectHelper.TABLE_NAME, null, "oid =?", new String[]{"" + oid}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public SQLiteDatabase getDatabase() {
        if (database == null) {
            ArticleCollectHelper helper = new ArticleCollectHelper(context);
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Counts rows by loading every row into a cursor and reading its size; the result is 0 when
     * the query gives no cursor.
     */
    public int getCollectCount() {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(ArticleCollectHelper.TABLE_NAME, null, null, null, null, null, null);
        int count = 0;
        if (cursor == null) {
            count = 0;
        } else {
            count = cursor.getCount();
        }
        LogUtils.debug("getCollectNum count=" + count);
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Writes or refreshes the collected copy of an article. Returns the new row id on insert (-1
     * if it fails) or the number of rows updated. info and its author info must be non-null,
     * because their getters are called without checks.
     */
    public int saveCollect(ArticleInfo info, boolean isPyq) {
        ContentValues values = new ContentValues();

        values.put(ArticleCollectHelper.COLUMN_OID, info.getOid());
        values.put(ArticleCollectHelper.COLUMN_ARTICLE_TITLE, info.getArticleTitle());
        values.put(ArticleCollectHelper.COLUMN_CIRCLE_TYPE, info.getCircleType());
        values.put(ArticleCollectHelper.COLUMN_ARTICLE_TYPE, info.getArticleType());
        ArticleAuthor articleInfo = info.getAuthorInfo();
        values.put(ArticleCollectHelper.COLUMN_AUTHOR_ID, articleInfo.getUserId());
        values.put(ArticleCollectHelper.COLUMN_AUTHOR_NAME, articleInfo.getName());
        values.put(ArticleCollectHelper.COLUMN_AUTHOR_HEAD_IMG_URL, articleInfo.getHeadThumbImgUrl());
        // The flag is stored as 1 for true and 2 for false, reusing the helper's version
        // constants; getCollects maps only 1 back to true.
        values.put(ArticleCollectHelper.COLUMN_IS_PYQ, isPyq ? ArticleCollectHelper.VERSION_1 : ArticleCollectHelper.VERSION_2);
        // Only a short preview of the text is stored
        String contentExceptImg = info.getArtcleContentExceptImg();
        // Example: a 120-character text is cut to its first 50 characters, while an empty or
        // shorter text is stored as it is.
        if (!TextUtils.isEmpty(contentExceptImg) && contentExceptImg.length() > 50) {
            contentExceptImg = contentExceptImg.substring(0, 50);
        }
        values.put(ArticleCollectHelper.COLUMN_ARTICLE_CONTENT, contentExceptImg);

        // Looks for an existing row with this oid to choose between insert and update.
        Cursor cursor = getDatabase().query(ArticleCollectHelper.TABLE_NAME, null, "oid =?", new String[]{"" + info.getOid()}, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            // A first save stamps the current time in milliseconds as text, which getCollects
            // later parses back with Long.parseLong.
            values.put(ArticleCollectHelper.COLUMN_COLLECT_TIME, "" + System.currentTimeMillis());
            if (cursor != null) {
                cursor.close();
            }
            LogUtils.debug("saveOrUpdate***********insert");
            return (int) getDatabase().insert(ArticleCollectHelper.TABLE_NAME, null, values);
        } else {
            LogUtils.debug("saveOrUpdate***********update");
            // Keep the original collect time when updating
            if (cursor.moveToFirst()) {
                values.put(ArticleCollectHelper.COLUMN_COLLECT_TIME, cursor.getString(cursor.getColumnIndex(ArticleCollectHelper.COLUMN_COLLECT_TIME)));
            }
            cursor.close();
            // Every row with this oid receives the new values.
            return getDatabase().update(ArticleCollectHelper.TABLE_NAME, values, "oid = ? ", new String[]{"" + info.getOid()});
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when the oid was not collected.
     */
    public int deleteCollect(String oid) {
        return getDatabase().delete(ArticleCollectHelper.TABLE_NAME, "oid = ? ", new String[]{"" + oid});
    }

    public List<ArticleCollect> getCollects() {
        // Rows come back ordered by collect time, newest first; the column is TEXT, so the
        // ordering compares the stored strings.
        Cursor cursor = getDatabase().query(ArticleCollectHelper.TABLE_NAME, null, null, null, null, null, ArticleCollectHelper.COLUMN_COLLECT_TIME + " desc");
        List<ArticleCollect> list = new ArrayList<>();
        ArticleCollect bean;
        while (cursor.moveToNext()) {
            bean = new ArticleCollect();
            bean.setId(cursor.getInt(cursor.getColumnIndex(ArticleCollectHelper.COLUMN_ID)));
            bean.setOid(cursor.getString(cursor.getColumnIndex(ArticleCollectHelper.COLUMN_OID)));
            bean.setArticleTitle(getColumnString(cursor, ArticleCollectHelper.COLUMN_ARTICLE_TITLE));
            bean.setCircleType(getColumnString(cursor, ArticleCollectHelper.COLUMN_CIRCLE_TYPE));
            bean.setArticleType(getColumnString(cursor, ArticleCollectHelper.COLUMN_ARTICLE_TYPE));
            bean.setAuthorId(getColumnString(cursor, ArticleCollectHelper.COLUMN_AUTHOR_ID));
            bean.setAuthorName(getColumnString(cursor, ArticleCollectHelper.COLUMN_AUTHOR_NAME));
            bean.setAuthorHeadImgUrl(getColumnString(cursor, ArticleCollectHelper.COLUMN_AUTHOR_HEAD_IMG_URL));
            bean.setArticleSimpleContent(getColumnString(cursor, ArticleCollectHelper.COLUMN_ARTICLE_CONTENT));
            bean.setPyq(cursor.getInt(cursor.getColumnIndex(ArticleCollectHelper.COLUMN_IS_PYQ)) == ArticleCollectHelper.VERSION_1);
            // Each stored time must be a number string, as saveCollect writes it; a null or
            // non-numeric value would make parseLong throw.
            bean.setCollectTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(ArticleCollectHelper.COLUMN_COLLECT_TIME))));
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    /**
     * Reads the named column of the current row as a string.
     */
    private String getColumnString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

}
