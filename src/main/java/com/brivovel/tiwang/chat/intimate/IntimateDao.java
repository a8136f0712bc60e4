/*
 * Reads and writes the per-partner counter rows in the table defined by IntimateDbHelper, through
 * one shared instance held in a static field. getInstance hands out that instance and records the
 * latest context, and getDatabase opens the writable database on first use and caches it.
 * getByUserId and getAll turn rows into SChatIntimate models via cursorToModel. saveOrUpdate looks
 * the id up first, then updates the existing row or inserts a new one.
 */
package com.brivovel.tiwang.chat.intimate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.LogUtil;
import com.brivovel.tiwang.control.relation.model.SChatIntimate;
import com.brivovel.tiwang.core.storage.chat.ColumnReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友亲密度关系对象的数据库操作
 */
public class IntimateDao extends ColumnReader {

    private static final String TAG = IntimateDao.class.getSimpleName() + "  ";

    /**
     * Opened lazily by getDatabase and then reused for every query.
     */
    private SQLiteDatabase db;

    /**
     * Replaced on every getInstance call; only the value current at the first getDatabase call is
     * used to open the database.
     */
    private Context context;

    private IntimateDao(Context mContext) {
        this.context = mContext;
    }

    private static IntimateDao sInstance = null;

    /**
     * 数据仓库Helper类的获取入口
     */
    public static IntimateDao getInstance(Context context) {
        // Double-checked creation; the context is reassigned afterwards even when the instance
        // already existed.
        if (sInstance == null) {
            synchronized (IntimateDao.class) {
                if (sInstance == null) {
                    sInstance = new IntimateDao(context);
                }
            }
        }
        sInstance.context = context;
        return sInstance;
    }

    /**
     * 获取所有的 聊天好友
     *
     */
    public List<String> getAllUserIds() {
        // Returns the user id column of every row in the order the database yields them, with
        // duplicates included if any exist.
        Cursor cur = getDatabase().query(IntimateDbHelper.TABLE_NAME, null, null, // whereClause
                null, // whereArgs
                null, // groupBy
                null, // having
                null // orderBy
        );

        List<String> ids = new ArrayList<String>();

        while (cur.moveToNext()) {
            ids.add(cur.getString(cur.getColumnIndex(IntimateDbHelper.COL_CHAT_USER_ID)));
        }

        if (null != cur) {
            cur.close();
        }
        return ids;
    }

    /**
     * 获取数据库读写对象
     */
    public SQLiteDatabase getDatabase() {

        if (null == db) {
            IntimateDbHelper dbHelper = new IntimateDbHelper(context);

            db = dbHelper.getWritableDatabase();
        }
        return db;
    }

    public SChatIntimate getByUserId(String userId) {

        LogUtil.debug(TAG + "getContactNumModel***********userId= " + userId);
        // userId + "" turns a null id into the text "null", which matches only a row stored with
        // that text.
        Cursor cr = getDatabase().query(IntimateDbHelper.TABLE_NAME, // tableName
                null, // columns
                IntimateDbHelper.COL_CHAT_USER_ID + " =?", // selection
                new String[] { userId + "" }, // selectionArgs
                null, // groupBy
                null, // having
                null // orderBy

        );
        // With no matching row, cursorToModel returns null; with several matching rows, only the
        // first is read.
        if (null != cr && cr.getCount() > 0) {
            cr.moveToFirst();
        }
        LogUtil.debug(TAG + "getContactNumModel***********cursor= " + (cr == null ? "null" : cr.getCount()));
        SChatIntimate model = cursorToModel(cr);
        LogUtil.debug(TAG + "getContactNumModel***********contactNum= " + model);
        if (null != cr) {
            cr.close();
        }
        return model;
    }

    public int deleteByUserId(String userId) {
        return getDatabase().delete(IntimateDbHelper.TABLE_NAME, IntimateDbHelper.COL_CHAT_USER_ID + " = ? ",
                new String[] { userId + "" });
    }

    /**
     * Returns -1 for a null model, the number of rows changed on update, or the insert's row id
     * cast to int, which is -1 if the insert fails.
     */
    public int saveOrUpdate(SChatIntimate chatIntimate) {

        if (null == chatIntimate) {
            return -1;
        }

        // 使用数据库对象(通过DbHelper获取)，select
        Cursor cursor = getDatabase().query(IntimateDbHelper.TABLE_NAME, // tableName表名
                null, // columns返回哪些列
                IntimateDbHelper.COL_CHAT_USER_ID + " =?", // selection
                new String[] { chatIntimate.getOtherUserId() + "" }, // selectionArgs
                null, // groupBy
                null, // having
                null // orderBy
        );

        // All eight columns are written, so every field of the model replaces the stored value.
        ContentValues values = new ContentValues();
        values.put(IntimateDbHelper.COL_CHAT_USER_ID, chatIntimate.getOtherUserId());
        values.put(IntimateDbHelper.COL_CHAT_USER_IDCODE, chatIntimate.getOtherUserCode());
        values.put(IntimateDbHelper.COL_PRE_SEND_TOHIM_CHATTIME, chatIntimate.getPreSendToHimTime());
        values.put(IntimateDbHelper.COL_PRE_RECEIVE_FROMHIM_CHATTIME, chatIntimate.getPreReceiveHimTime());
        values.put(IntimateDbHelper.COL_SEND_TOHIM_DAYS, chatIntimate.getSendToHimDays());
        values.put(IntimateDbHelper.COL_RECEIVE_FROMHIM_DAYS, chatIntimate.getReceiveFromHimDays());
        values.put(IntimateDbHelper.COL_SEND_TOHIM_MSGNUM, chatIntimate.getSendToHimMsgNum());
        values.put(IntimateDbHelper.COL_RECEIVE_FROMHIM_MSGNUM, chatIntimate.getReceiveFromHimMsgNum());

        // The table has no key, so this lookup is what stops a second row being inserted for the
        // same id. The update changes every row with that id.
        if (null != cursor && cursor.getCount() > 0) {
            cursor.close();
            // 关系已存在
            int update = getDatabase().update(IntimateDbHelper.TABLE_NAME, values,
                    IntimateDbHelper.COL_CHAT_USER_ID + " = ? ",
                    new String[] { chatIntimate.getOtherUserId() + "" });
            LogUtil.debug(TAG + "saveOrUpdate***********update " + update + "  values=" + values);
            return update;
        } else {
            if (null != cursor) {
                cursor.close();
            }
        }
        // 添加一条数据
        int insert = (int) getDatabase().insert(IntimateDbHelper.TABLE_NAME, null, values);
        LogUtil.debug(TAG + "saveOrUpdate***********insert " + insert + "  values=" + values);
        return insert;
    }

    /**
     * 将Cursor结构的数据转化为Model对象
     *
     */
    private SChatIntimate cursorToModel(Cursor cursor) {

        // Reads the row the cursor already points at, so the caller must position it first. The
        // count check covers the whole cursor, not the current row. Each numeric column is read as
        // a string and parsed, so a value that is not a number throws NumberFormatException.
        SChatIntimate model = null;

        if (null != cursor && cursor.getCount() > 0) {
            model = new SChatIntimate();

            model.setOtherUserId(ColumnReader.getStringValue(cursor, IntimateDbHelper.COL_CHAT_USER_ID));
            model.setOtherUserCode(ColumnReader.getStringValue(cursor, IntimateDbHelper.COL_CHAT_USER_IDCODE));
            model.setPreSendToHimTime(
                    Long.parseLong(ColumnReader.getStringValue(cursor, IntimateDbHelper.COL_PRE_SEND_TOHIM_CHATTIME)));
            model.setSendToHimDays(
                    Integer.parseInt(ColumnReader.getStringValue(cursor, IntimateDbHelper.COL_SEND_TOHIM_DAYS)));
            model.setSendToHimMsgNum(
                    Integer.parseInt(ColumnReader.getStringValue(cursor, IntimateDbHelper.COL_SEND_TOHIM_MSGNUM)));
            model.setPreReceiveHimTime(Long.parseLong(
                    ColumnReader.getStringValue(cursor, IntimateDbHelper.COL_PRE_RECEIVE_FROMHIM_CHATTIME)));
            model.setReceiveFromHimDays(
                    Integer.parseInt(ColumnReader.getStringValue(cursor, IntimateDbHelper.COL_RECEIVE_FROMHIM_DAYS)));
            model.setReceiveFromHimMsgNum(
                    Integer.parseInt(ColumnReader.getStringValue(cursor, IntimateDbHelper.COL_RECEIVE_FROMHIM_MSGNUM)));

        }

        return model;
    }

    public List<SChatIntimate> getAll() {

        Cursor cur = getDatabase().query(IntimateDbHelper.TABLE_NAME, null, null, // whereClause
                null, // whereArgs
                null, // groupBy
                null, // having
                null // orderBy
        );

        List<SChatIntimate> list = new ArrayList<SChatIntimate>();

        // moveToNext positions each row in turn before cursorToModel reads it.
        while (cur.moveToNext()) {
            SChatIntimate model = cursorToModel(cur);
            if (null != model) {
                list.add(model);
            }
        }

        if (null != cur) {
            cur.close();
        }
        return list;
    }

}
